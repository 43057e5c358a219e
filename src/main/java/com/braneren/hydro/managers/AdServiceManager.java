/*
 * Factory that returns the Google-backed ad service for an activity and its ad container view.
 */
package com.braneren.hydro.managers;

import android.view.View;

import com.braneren.hydro.interfaces.AdServiceManagerInterface;
import com.braneren.hydro.ui.activities.AdsActivity;

public class AdServiceManager {

    public static AdServiceManagerInterface createAdService(AdsActivity adsActivity, View containerView) {
        return new GoogleAdServiceManager(adsActivity, containerView);
    }
}
