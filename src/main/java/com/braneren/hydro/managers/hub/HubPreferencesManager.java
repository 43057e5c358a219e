/*
 * Wraps the private "hubdata" SharedPreferences file that holds the hub session. It stores the GCM
 * token, the auto-upload flag, the next auto-upload time, the immediate upload request, and the
 * upload timestamps for user values and drinkware. Numeric reads use -1 as the "absent" sentinel
 * and return null for it. Every write goes through apply, so changes are saved asynchronously.
 */
package com.braneren.hydro.managers.hub;

import android.content.Context;
import android.content.SharedPreferences;

import com.braneren.hydro.managers.SharedContextManager;
import com.braneren.hydro.models.HubUser;
import com.braneren.hydro.toolkits.Toolkit;

public class HubPreferencesManager
{
	public static boolean matchesGcmToken(String token)
	{
		String cachedToken = getPreferences().getString("gcmToken", null);
		// When no token is cached, the check fails even if the argument is also null.
		return cachedToken != null && Toolkit.safeEquals(cachedToken, token);
	}
	
	public static SharedPreferences getPreferences()
	{
		return SharedContextManager.getSharedContext().getSharedPreferences("hubdata", Context.MODE_PRIVATE);
	}
	
	private static Integer getIntegerOrNull(String name)
	{
		// Both a missing key and a stored -1 come back as null. For example,
		// setImmediateUploadRequest(-1) reads back as no request.
		int value = getPreferences().getInt(name, -1);
		return value != -1 ? value : null;
	}
	
	private static Long getLongOrNull(String name)
	{
		long value = getPreferences().getLong(name, -1);
		return value != -1 ? value : null;
	}
	
	public static Long getNextAutoUploadTime()
	{
		return getLongOrNull("nextAutoUploadTime");
	}
	
	public static Long getUserValuesUploadTimestamp()
	{
		return getLongOrNull("userValuesUploadTimestamp");
	}
	
	public static Long getDrinkwareUploadTimestamp()
	{
		return getLongOrNull("drinkwareUploadTimestamp");
	}
	
	public static Integer getImmediateUploadRequest()
	{
		return getIntegerOrNull("immediateUploadRequest");
	}
	
	static void clearUploadRequests()
	{
		// Clears both upload triggers in one edit, so a reader never sees one without the other.
		getPreferences().edit().remove("nextAutoUploadTime").remove("immediateUploadRequest").apply();
	}
	
	public static void clearUserValuesUploadTimestamp()
	{
		getPreferences().edit().remove("userValuesUploadTimestamp").apply();
	}
	
	public static void clearDrinkwareUploadTimestamp()
	{
		getPreferences().edit().remove("drinkwareUploadTimestamp").apply();
	}
	
	public static void clearGcmToken()
	{
		removePreference("gcmToken");
	}
	
	private static void setCurrentTimestamp(String name)
	{
		// The value is never null here, so this path always writes and never removes.
		setLongOrRemove(name, System.currentTimeMillis());
	}
	
	private static void setLongOrRemove(String name, Long value)
	{
		// A null value removes the key instead of storing a sentinel, which keeps the getters'
		// null result consistent.
		if (value != null) { getPreferences().edit().putLong(name, value).apply(); } else { removePreference(name); }
	}
	
	private static void saveInt(String name, int value)
	{
		getPreferences().edit().putInt(name, value).apply();
	}
	
	public static boolean isAutoUploadEnabled()
	{
		// Before the flag is ever written, the result follows the current login state.
		return getPreferences().getBoolean("autoUploadEnabled", HubUser.isLoggedIn());
	}
	
	private static void removePreference(String name)
	{
		getPreferences().edit().remove(name).apply();
	}
	
	public static void setAutoUploadEnabled(boolean autoUploadEnabled)
	{
		// Changing the flag also discards the scheduled next upload time, so that time has to be
		// set again.
		getPreferences().edit().putBoolean("autoUploadEnabled", autoUploadEnabled).remove("nextAutoUploadTime").apply();
	}

	public static void setNextAutoUploadTime(long nextAutoUploadTime)
	{
		setLongOrRemove("nextAutoUploadTime", nextAutoUploadTime);
	}
	
	static void setDrinkwareUploadTimestamp()
	{
		setCurrentTimestamp("drinkwareUploadTimestamp");
	}
	
	static void setUserValuesUploadTimestamp()
	{
		setCurrentTimestamp("userValuesUploadTimestamp");
	}
	
	/**
	 * immediateUploadRequest must be non-null, because it is unboxed to int when passed to
	 * saveInt.
	 */
	public static void setImmediateUploadRequest(Integer immediateUploadRequest)
	{
		saveInt("immediateUploadRequest", immediateUploadRequest);
	}
	
	public static void setGcmToken(String gcmToken)
	{
		getPreferences().edit().putString("gcmToken", gcmToken).apply();
	}
	
}
