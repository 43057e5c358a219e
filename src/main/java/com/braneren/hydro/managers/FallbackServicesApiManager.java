package com.braneren.hydro.managers;

import android.app.Application;
import android.content.Context;

import com.braneren.hydro.interfaces.AnalyticsManagerInterface;
import com.braneren.hydro.interfaces.ServiceSignInManagerInterface;
import com.braneren.hydro.services.FcmService;
import com.braneren.hydro.ui.fragments.HubAccessPageFragment;

/**
 * Entry point for the services used when Google Play services are missing (fallback services),
 * and for the push and sign-in services of the running path. This build ships no fallback service
 * library, so it is never available: analytics, push and sign-in go through the Google path
 * (GoogleAnalyticsManager, FcmService, GoogleSignInManager).
 */
public class FallbackServicesApiManager {

    /**
     * False: no fallback service is installed with this build.
     */
    public static boolean isServiceAvailable(Context context) {
        return false;
    }

    public static AnalyticsManagerInterface createAnalyticsManager(Application application) {
        return new GoogleAnalyticsManager(application);
    }

    public static ServiceSignInManagerInterface createSignInManager() {
        return new GoogleSignInManager();
    }

    /**
     * The access page has no fallback sign-in button to show.
     */
    public static void onHubAccessPageCreated(HubAccessPageFragment fragment) { }

    /**
     * No fallback account is kept, so there is nothing to sign out of.
     */
    public static void onSignedOut() { }

    public static void updatePushToken(Application application) {
        FcmService.updateToken();
    }

    public static void resetPushToken(Application application) {
        FcmService.resetToken();
    }

    public static void unregisterPush(Context context) {
        FcmService.unregister();
    }
}
