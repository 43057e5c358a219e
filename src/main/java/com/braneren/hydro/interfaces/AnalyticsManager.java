/*
 * Static shortcut that forwards events and exceptions to the analytics implementation held by
 * HydroApplication, so callers need no instance.
 */
package com.braneren.hydro.interfaces;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.braneren.hydro.HydroApplication;

public class AnalyticsManager {

    public static void logEvent(String eventID, @Nullable Bundle params) {
        HydroApplication.getAnalyticsManager().logEvent(eventID, params);
    }

    public static void logException(Exception e) {
        HydroApplication.getAnalyticsManager().logException(e);
    }
}
