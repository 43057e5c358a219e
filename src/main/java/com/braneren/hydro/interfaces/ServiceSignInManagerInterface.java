/*
 * Contract for a third-party sign-in flow driven from HubAccessFragment: starting sign-in,
 * handling the returned Intent, social login with a request, and signing out.
 */
package com.braneren.hydro.interfaces;

import android.content.Context;
import android.content.Intent;

import com.braneren.hydro.models.requests.SocialLoginRequest;
import com.braneren.hydro.ui.fragments.HubAccessFragment;

public interface ServiceSignInManagerInterface {
    void startSignIn(HubAccessFragment fragment);
    void handleSignInResult(HubAccessFragment fragment, Intent data);
    void signInWithSocial(HubAccessFragment fragment, SocialLoginRequest request);
    void signOut(Context context);
}
