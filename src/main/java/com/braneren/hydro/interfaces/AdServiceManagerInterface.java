/*
 * Lifecycle and enable/disable contract for an ad service bound to an activity, with pause, resume
 * and destroy callbacks.
 */
package com.braneren.hydro.interfaces;

import android.app.Activity;

import com.braneren.hydro.ui.activities.AdsActivity;

public interface AdServiceManagerInterface {
    void initialize();
    void configure(AdsActivity adsActivity, boolean enable);
    boolean isAdEnabled();
    void setAdsEnabled(boolean enable);
    void bindToActivity(Activity activity);
    void onDestroy();
    void onPause();
    void onResume();
}
