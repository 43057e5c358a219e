/*
 * Plain stand-in of the Facebook login SDK's LoginManager (the SDK and its sign-in service are not
 * available here). Logging in grants the requested read permissions to the account e-mail named by
 * the system property "hydro.signin.email" (default user@example.com) and hands the result back
 * through the fragment's onActivityResult to the registered CallbackManager, as the SDK's login
 * screen does. The access token is unsigned; its payload names the account e-mail.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager {

    private static final int LOGIN_REQUEST_CODE = 64206;
    private static final String EXTRA_TOKEN = "accessToken";
    private static final String EXTRA_PERMISSIONS = "permissions";

    private static LoginManager instance;

    private AccessToken currentAccessToken;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        currentAccessToken = null;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (data == null || data.getStringExtra(EXTRA_TOKEN) == null) {
                callback.onError(new FacebookException("Login failed"));
            } else {
                currentAccessToken = new AccessToken(data.getStringExtra(EXTRA_TOKEN), new HashSet<>(data.getStringArrayListExtra(EXTRA_PERMISSIONS)));
                callback.onSuccess(new LoginResult(currentAccessToken));
            }
            return true;
        });
    }

    public void logInWithReadPermissions(final Fragment fragment, Collection<String> permissions) {
        String email = System.getProperty("hydro.signin.email", "user@example.com");
        final Intent data = new Intent();
        data.putExtra(EXTRA_TOKEN, encode("{\"alg\":\"none\"}") + "." + encode("{\"iss\":\"facebook\",\"email\":\"" + email + "\"}") + ".");
        data.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(LOGIN_REQUEST_CODE, Activity.RESULT_OK, data));
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
