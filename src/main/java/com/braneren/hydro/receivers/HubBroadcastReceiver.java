/*
 * Logs each received sync broadcast, labeling it as a boot or an automatic update, then asks
 * AutoUploadManager to check for an auto upload. Any action other than boot counts as an automatic
 * update and triggers the same check.
 */
package com.braneren.hydro.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braneren.hydro.managers.AutoUploadManager;
import com.braneren.hydro.toolkits.Debug;

public class HubBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Debug.saveHubLog("Sync broadcast received");

        try {

            String action = intent.getAction();
            String logMessage = (Intent.ACTION_BOOT_COMPLETED.equalsIgnoreCase(action)) ? "BOOT" : "Auto update";

            Debug.saveHubLog(String.format("Sync broadcast type: %s", logMessage));

            AutoUploadManager.checkAutoUpload();
        } catch (Exception e) {

            Debug.printStackTrace(e);
        }
    }
}
