/*
 * Holds process-wide state in static fields: the application context, the analytics manager, the
 * fallback-services flag and a lazily built DataCache. onCreate fills these in a set order: it
 * forces the light theme, stores the application context, decides from the Play services status
 * whether to use fallback services, then creates the matching analytics manager. The static
 * getters return null, or false for the flag, until onCreate has run.
 */
package com.braneren.hydro;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.braneren.hydro.interfaces.AnalyticsManagerInterface;
import com.braneren.hydro.managers.FallbackServicesApiManager;
import com.braneren.hydro.managers.GoogleAnalyticsManager;
import com.braneren.hydro.models.DataCache;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class HydroApplication extends Application {

    // Globals
    private static DataCache dataCache;
    @SuppressLint("StaticFieldLeak") private static Context appContext;
    private static AnalyticsManagerInterface analyticsManager;
    private static boolean usesFallbackServices;


    /*******************
     * TOOLKIT
     ******************/

    private boolean checkServicesAvailable(Context context) {
        // Returns true only when Play services are not usable and the fallback service is
        // available; if neither is usable it returns false, so the Google Analytics manager is
        // still created.
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int                   status       = availability.isGooglePlayServicesAvailable(context);

        // Verify Google services availability (determines need for fallback services)
        return (status != ConnectionResult.SUCCESS && FallbackServicesApiManager.isServiceAvailable(context));
    }


    /*******************
     * METHODS
     ******************/

    public static void clearDataCache() {
        // The next getDataCache call builds a fresh DataCache.
        dataCache = null;
    }

    private void applyLightTheme() {
        // Apply light theme for whole app
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }


    /*******************
     * ACCESSORS
     ******************/

    public static AnalyticsManagerInterface getAnalyticsManager() {
        return analyticsManager;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static DataCache getDataCache() {
        // Created on first access, so callers never get null.
        if (dataCache == null)
            dataCache = new DataCache();

        return dataCache;
    }

    public static boolean isFallbackServices() {
        return usesFallbackServices;
    }


    /*******************
     * LIFECYCLE
     ******************/

    @Override
    public void onCreate() {
        super.onCreate();

        // Apply light theme
        applyLightTheme();

        // Define app context (used as global accessor)
        appContext = getApplicationContext();

        // Check for availability of Google APIs
        usesFallbackServices = checkServicesAvailable(appContext);

        // Decided once per process; Hydro reads this flag to skip its own Play services check.
        if (isFallbackServices()) {
            // Initialize analytics through the fallback services
            analyticsManager = FallbackServicesApiManager.createAnalyticsManager(this);

            FallbackServicesApiManager.onSignedOut();
        }
        else {
            // Initialize default GA API for interacting with Google Analytics service
            analyticsManager = new GoogleAnalyticsManager(this);
        }
    }

}
