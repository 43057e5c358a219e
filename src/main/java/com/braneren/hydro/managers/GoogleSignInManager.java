/*
 * Plain stand-in of the Google sign-in service (Play services sign-in is not available here).
 * The signed-in account is the e-mail named by the system property "hydro.signin.email"
 * (default user@example.com). Account choice and sign-in hand their results back through
 * HubAccessFragment.onActivityResult, as the service's own screens would; the sign-in result
 * carries an unsigned ID token whose payload names the account e-mail.
 */
package com.braneren.hydro.managers;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.braneren.hydro.interfaces.ServiceSignInManagerInterface;
import com.braneren.hydro.models.confirmations.HubEmailPermissionConfirmation;
import com.braneren.hydro.models.requests.SocialLoginRequest;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.ui.dialogs.ConfirmationDialog;
import com.braneren.hydro.ui.fragments.HubAccessFragment;

import java.nio.charset.StandardCharsets;

public class GoogleSignInManager implements ServiceSignInManagerInterface
{
	private static final int MODE_GOOGLE = 2;
	private static final String EXTRA_EMAIL = "email";
	private static final String EXTRA_ID_TOKEN = "idToken";

	private static String getAccountEmail()
	{
		return System.getProperty("hydro.signin.email", "user@example.com");
	}

	private static String encode(String text)
	{
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}

	private static String createIdToken(String email)
	{
		return encode("{\"alg\":\"none\"}") + "." + encode("{\"iss\":\"google\",\"email\":\"" + email + "\"}") + ".";
	}

	private static void deliverResult(HubAccessFragment fragment, int requestCode, Intent data)
	{
		new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(requestCode, Activity.RESULT_OK, data));
	}

	@Override
	public void startSignIn(HubAccessFragment fragment)
	{
		Intent data = new Intent();
		data.putExtra(AccountManager.KEY_ACCOUNT_NAME, getAccountEmail());
		deliverResult(fragment, HubAccessFragment.ACCOUNT_EMAIL_REQUEST, data);
	}

	@Override
	public void signInWithSocial(HubAccessFragment fragment, SocialLoginRequest request)
	{
		String email = getAccountEmail();
		Intent data = new Intent();
		data.putExtra(EXTRA_EMAIL, email);
		data.putExtra(EXTRA_ID_TOKEN, Toolkit.isNotEmpty(email) ? createIdToken(email) : null);
		deliverResult(fragment, HubAccessFragment.SERVICES_LOGIN_REQUEST, data);
	}

	/**
	 * An account without an e-mail asks for the permission again; a result without a token (sign-in
	 * cancelled) does nothing.
	 */
	@Override
	public void handleSignInResult(HubAccessFragment fragment, Intent data)
	{
		if (data == null)
		{
			return;
		}

		String token = data.getStringExtra(EXTRA_ID_TOKEN);

		if (Toolkit.isEmpty(data.getStringExtra(EXTRA_EMAIL)))
		{
			ConfirmationDialog.newInstance(new HubEmailPermissionConfirmation(MODE_GOOGLE)).show(fragment);
		}
		else if (Toolkit.isNotEmpty(token))
		{
			fragment.onSocialLoginSuccess(MODE_GOOGLE, token);
		}
	}

	@Override
	public void signOut(Context context)
	{
		// The stand-in keeps no session.
	}
}
