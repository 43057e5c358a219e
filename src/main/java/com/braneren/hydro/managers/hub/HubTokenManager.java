/*
 * Keeps the hub session token under the "user" key. It is stored as Base64 of the Gson JSON of a
 * HubToken, which holds the user id and the token encrypted with CryptToolkit. getUserToken
 * reverses these steps and hands back the decrypted token only for the matching user id.
 */
package com.braneren.hydro.managers.hub;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.braneren.hydro.toolkits.CryptToolkit;
import com.braneren.hydro.toolkits.Debug;
import com.braneren.hydro.toolkits.ToolBase64;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.toolkits.gson.GsonToolkit;

public class HubTokenManager
{
	public static void clearToken()
	{
		HubPreferencesManager.getPreferences().edit().remove("user").apply();
	}

	/**
	 * Returns null when nothing is stored, when decoding or decryption throws, when the stored
	 * user id differs, or when decryption yields an empty token. In every case except nothing
	 * stored, the entry is also deleted.
	 */
	@Nullable
	public static String getUserToken(long userId)
	{
		String token = null;
		SharedPreferences preferences = HubPreferencesManager.getPreferences();

		// An absent key reads as "", so the whole block is skipped and the preferences are not
		// touched.
		String hubTokenEncoded = preferences.getString("user", "");
		if (Toolkit.isNotEmpty(hubTokenEncoded))
		{
			try
			{
				byte[] hubTokenBytes = ToolBase64.decode(hubTokenEncoded);
				HubToken hubToken = GsonToolkit.fromJson(new String(hubTokenBytes), HubToken.class);

				// A stored id that differs leaves token null, so the finally block deletes the
				// entry. This means the stored token only ever belongs to the last user who saved
				// one.
				if (hubToken.userId == userId) { token = hubToken.decryptToken(); }
			}
			catch (Exception exception)
			{
				Debug.saveHubLog("Token loading error");
				Debug.printStackTrace(exception);
			}
			finally
			{
				// a stored token that cannot be used for this user is discarded
				if (Toolkit.isEmpty(token))
				{
					Debug.saveHubLog("Invalid token removed");
					preferences.edit().remove("user").apply();
				}
			}
		}

		return token;
	}

	public static void saveToken(Long userId, String token)
	{
		new HubToken(userId, token).save();
	}

	static class HubToken
	{
		/**
		 * Gson serializes these two fields in save and reads them back in getUserToken.
		 */
		private Long userId;
		private String encryptedToken;

		HubToken(Long userId, String token)
		{
			this.userId = userId;
			// Only the encrypted form is kept, so the JSON written to preferences never contains
			// the plain token.
			this.encryptedToken = CryptToolkit.encrypt(token);
		}

		private String decryptToken()
		{
			return CryptToolkit.decrypt(encryptedToken);
		}

		void save()
		{
			// JSON bytes are Base64-encoded with the platform charset, which getUserToken matches
			// when it rebuilds the string with new String.
			String hubTokenEncoded = ToolBase64.encodeBytes(GsonToolkit.toJson(this).getBytes());
			HubPreferencesManager.getPreferences().edit().putString("user", hubTokenEncoded).apply();
		}
	}
}
