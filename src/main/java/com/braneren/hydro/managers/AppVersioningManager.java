/*
 * Stores the installed version code and runs one-off migration steps when an upgrade is detected.
 * Separately, it tracks a newer version announced from outside under "appupdateversion", and shows
 * the update dialog at most once every 24 hours until the installed version catches up.
 */
package com.braneren.hydro.managers;

import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.database.DatabaseDrinkware;
import com.braneren.hydro.managers.data.DataManager;
import com.braneren.hydro.managers.hub.HubInterfaceManager;
import com.braneren.hydro.models.requests.AppUpdateRequest;
import com.braneren.hydro.services.AlertScheduleService;
import com.braneren.hydro.toolkits.EventBusToolkit;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.ui.dialogs.AppUpdateDialog;

public class AppVersioningManager {

    private static void syncHubIfNeeded() {
        if (!DatabaseDrinkware.allCapacitiesDefault()) {
            HubInterfaceManager.clearDrinkwareTimestampAndUpload();
        }
    }

    private static int getSavedVersion(SharedPreferences preferences) {
        return preferences.getInt("appversion", 0);
    }

    /**
     * Installs older than version code 23 upload non-default drinkware capacities and request
     * cancellation of legacy alerts.
     */
    private static void handleUpgrade(int oldVersion) {
        if (oldVersion < 23) {
            syncHubIfNeeded();
            AlertScheduleService.requestLegacyAlertCancellationAction();
        }
    }

    /**
     * Posted as sticky so subscribers that register later still get the request.
     */
    public static void setPendingUpdate(int updateVersionCode) {
        SharedPreferences preferences = DataManager.getPreferences();
        preferences.edit().putInt("appupdateversion", updateVersionCode).apply();
        EventBusToolkit.postSticky(new AppUpdateRequest());
    }

    public static void saveCurrentVersion() {
        SharedPreferences preferences = DataManager.getPreferences();
        saveVersion(preferences, Toolkit.getAppVersionCode(HydroApplication.getAppContext()));
    }

    private static void saveVersion(SharedPreferences preferences, int versionCode) {
        preferences.edit().putInt("appversion", versionCode).apply();
    }

    /**
     * Example: stored update 40 with app 38 and no timestamp shows the dialog and stores now + 24
     * h. Once the app reaches 40 or more, both keys are removed and nothing is shown.
     */
    public static void showUpdateDialogIfNeeded(FragmentActivity activity) {
        SharedPreferences preferences = DataManager.getPreferences();
        if (preferences.contains("appupdateversion")) {
            int updateVersion = preferences.getInt("appupdateversion", -1);
            int appVersion = Toolkit.getAppVersionCode(HydroApplication.getAppContext());

            if (updateVersion <= appVersion) {
                preferences.edit()
                        .remove("appupdateversion")
                        .remove("appupdatetimestamp")
                        .apply();
            } else {
                long nextUpdateTimestamp = preferences.getLong("appupdatetimestamp", -1L);
                long currentTimeMillis = System.currentTimeMillis();
                if (nextUpdateTimestamp == -1L || (nextUpdateTimestamp <= currentTimeMillis)) {
                    long newTimestamp = currentTimeMillis + 86400000L;
                    preferences.edit().putLong("appupdatetimestamp", newTimestamp).apply();
                    AppUpdateDialog.newInstance().show(activity);
                }
            }
        }
    }

    /**
     * A first run reads 0 and runs every migration step. A lower current version, as after a
     * downgrade, changes nothing and keeps the higher saved value.
     */
    public static void checkVersionUpgrade() {
        SharedPreferences preferences = DataManager.getPreferences();
        int savedVersion = getSavedVersion(preferences);
        int currentVersion = Toolkit.getAppVersionCode(HydroApplication.getAppContext());
        if (savedVersion < currentVersion) {
            handleUpgrade(savedVersion);
            saveVersion(preferences, currentVersion);
        }
    }
}
