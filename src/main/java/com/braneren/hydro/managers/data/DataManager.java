/*
 * Gives access to the user SharedPreferences file, plus helpers for a full data reset and for the
 * shared error toast. Every preference read and write resolves the file through
 * SharedContextManager, and the no-argument forms use the application context. The put and remove
 * helpers commit with apply(), so they return before the disk write. resetAllData restores alerts,
 * clears the hub session and preferences, deletes the database file and user preferences,
 * unregisters push, and finally clears the application cache.
 */
package com.braneren.hydro.managers.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.R;
import com.braneren.hydro.database.Database;
import com.braneren.hydro.database.DatabaseEntries;
import com.braneren.hydro.interfaces.AnalyticsManager;
import com.braneren.hydro.managers.AlertScheduleManager;
import com.braneren.hydro.managers.FallbackServicesApiManager;
import com.braneren.hydro.managers.SharedContextManager;
import com.braneren.hydro.managers.hub.HubDataManager;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.models.legacy.LegacyUserValues;
import com.braneren.hydro.models.requests.ToastRequest;
import com.braneren.hydro.toolkits.Debug;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class DataManager {

    /**
     * This is true when either the current or the legacy format of user values is present, so
     * users upgrading from the legacy format count as set up.
     */
    public static boolean hasUserValues(SharedPreferences preferences) {
        return UserValues.areUserValuesDefined(preferences) || LegacyUserValues.areLegacyUserValuesDefined(preferences);
    }

    public static void resetAllData() {
        Context appContext = HydroApplication.getAppContext();

        // Alert restoration has its own try so that a failure is logged and reported to analytics
        // while the rest of the reset still runs.
        try {
            AlertScheduleManager.restoreAlerts(appContext);
        } catch(Exception e) {
            Debug.printStackTrace(e);
            AnalyticsManager.logException(e);
        }

        HubDataManager.clearSession();
        HubDataManager.clearPreferences();
        deleteDatabaseFile();
        clearPreferences(appContext);
        FallbackServicesApiManager.unregisterPush(appContext);
        HydroApplication.clearDataCache();
    }

    private static void deleteDatabaseFile() {
        // The database instance is closed first so the file is not deleted while that instance
        // still holds it open.
        Database.closeInstance();
        File databaseFile = SharedContextManager.getSharedContext().getDatabasePath("database");

        if(databaseFile.exists()) {
            databaseFile.delete();
        }
    }

    private static void clearPreferences(Context context) {
        // clear() removes every key in the user preference file, and apply() writes the change in
        // the background.
        DataManager.getPreferences(context).edit().clear().apply();
    }

    public static void showDataError() {
        // The toast is posted on the default EventBus; whichever subscriber handles ToastRequest
        // shows the message.
        EventBus.getDefault().post(new ToastRequest(R.string.data_error));
    }

    public static SharedPreferences getPreferences() {
        return getPreferences(HydroApplication.getAppContext());
    }

    public static SharedPreferences getPreferences(Context context) {
        // The file-name constant belongs to the SharedContextManager class in the version package,
        // not the imported one, which is why the name is fully qualified.
        return SharedContextManager.getSharedContextFor(context).getSharedPreferences(com.braneren.hydro.version.SharedContextManager.USER_PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    public static boolean isHintOverlayEnabled() {
        // The overlay flag defaults to true when it is unset. The overlay also shows only while no
        // entries exist, so once the first entry is saved it stays hidden whatever the flag says.
        return getPreferences().getBoolean("hintOverlayEnabled", true) && !DatabaseEntries.hasEntries();
    }

    public static boolean hasUserValues(Context context) {
        return DataManager.hasUserValues(getPreferences(context));
    }

    public static void removePreference(String preferenceName) {
        getPreferences().edit().remove(preferenceName).apply();
    }

    public static void putBooleanPreference(String preferenceName, boolean value) {
        getPreferences().edit().putBoolean(preferenceName, value).apply();
    }

    public static void putIntPreference(String preferenceName, int value) {
        getPreferences().edit().putInt(preferenceName, value).apply();
    }

    public static void putLongPreference(String preferenceName, long value) {
        getPreferences().edit().putLong(preferenceName, value).apply();
    }

    public static void setHintOverlayEnabled(boolean enabled) {
        DataManager.putBooleanPreference("hintOverlayEnabled", enabled);
    }
}
