/*
 * Wipes all app data when a broadcast carries targetVersion 2. A missing extra reads as -1, any
 * other value leaves data untouched, and errors are only logged.
 */
package com.braneren.hydro.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braneren.hydro.managers.data.DataManager;
import com.braneren.hydro.toolkits.Debug;

public class TransferBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            int transferVersionCode = intent.getIntExtra("targetVersion", -1);

            if (transferVersionCode == 2) {

                DataManager.resetAllData();
            }
        } catch (Exception e) {

            Debug.printStackTrace(e);
        }
    }
}
