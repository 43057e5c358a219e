/*
 * Caches two display settings, dynamic water and rotation lock, in one instance held by the data
 * cache, and mirrors every change to shared preferences. On first creation the values are chosen
 * and written immediately, so later launches read them back.
 */
package com.braneren.hydro.models;

import android.content.SharedPreferences;

import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.managers.data.DataManager;
import com.braneren.hydro.toolkits.HardwareToolkit;

public class WaterPreferences
{
    private static final String KEY_DYNAMIC_WATER_ENABLED = "dynamicWaterEnabled";
    private static final String KEY_ROTATION_LOCK_ENABLED = "rotationLockEnabled";
    private boolean dynamicWaterEnabled;
    private boolean rotationLockEnabled;



    private static WaterPreferences getInstance()
    {
        return HydroApplication.getDataCache()
                               .getWaterPreferences();
    }



    public static boolean isDynamicWaterEnabled()
    {
        return getInstance().dynamicWaterEnabled;
    }



    public static boolean isRotationLockEnabled()
    {
        return getInstance().rotationLockEnabled;
    }



    /**
     * Updates the cached field and the stored preference together, so the next instance created
     * reads the same value.
     */
    public static void setDynamicWaterEnabled(final boolean enabled)
    {
        getInstance().dynamicWaterEnabled = enabled;
        DataManager.putBooleanPreference(KEY_DYNAMIC_WATER_ENABLED, enabled);
    }



    public static void setRotationLockEnabled(final boolean rotationEnabled)
    {
        getInstance().rotationLockEnabled = rotationEnabled;
        DataManager.putBooleanPreference(KEY_ROTATION_LOCK_ENABLED, rotationEnabled);
    }



    WaterPreferences()
    {
        final SharedPreferences preferences = DataManager.getPreferences();

        // Only the dynamic water key marks a first run; if it exists but rotation lock is missing,
        // rotation lock defaults to true.
        if(preferences.contains(KEY_DYNAMIC_WATER_ENABLED))
        {
            dynamicWaterEnabled = preferences.getBoolean(KEY_DYNAMIC_WATER_ENABLED, false);
            rotationLockEnabled = preferences.getBoolean(KEY_ROTATION_LOCK_ENABLED, true);
        }
        else
        {
            // Dynamic water starts on only when the device passes HardwareToolkit's minimum
            // requirements check.
            dynamicWaterEnabled = HardwareToolkit.deviceMeetsMinimumRequirements(HydroApplication.getAppContext());
            rotationLockEnabled = true;
            preferences.edit()
                       .putBoolean(KEY_DYNAMIC_WATER_ENABLED, dynamicWaterEnabled)
                       .putBoolean(KEY_ROTATION_LOCK_ENABLED, rotationLockEnabled)
                       .apply();
        }
    }
}
