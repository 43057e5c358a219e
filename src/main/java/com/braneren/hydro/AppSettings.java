/*
 * Static configuration for the app: timing constants in milliseconds, analytics event names, the
 * web service base URL, and goal and amount options. seedDrinkware walks drinkwareCapacities and
 * inserts one drinkware row per entry through Database.insert, storing each index as the drawable
 * and converting to ounces when the user's capacity unit is 1. Every field is built during class
 * initialization, so the base URL and event names are fixed once the class loads.
 */
package com.braneren.hydro;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.braneren.hydro.database.Database;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.toolkits.MarketToolkit;
import com.braneren.hydro.toolkits.UnitToolkit;

public class AppSettings {

    public static final long[]      animationDelays     = {0, 150, 300, 150, 150, 150};
    /**
     * Twenty-two hours and one day in milliseconds.
     */
    public static final long[]      alarmIntervals      = {AlarmManager.INTERVAL_HOUR*22, AlarmManager.INTERVAL_DAY};
    /**
     * Ten and forty-five minutes in milliseconds.
     */
    public static final long[]      reminderDelays      = {AlarmManager.INTERVAL_HOUR/6, AlarmManager.INTERVAL_HOUR*3/4};
    /**
     * Ten and twelve hours in milliseconds.
     */
    public static final long[]      windowIntervals     = {AlarmManager.INTERVAL_HOUR*10, AlarmManager.INTERVAL_HOUR*12};

    /**
     * Market-specific analytics prefix.
     */
    private static final String     analyticsPrefix     = "android_" + MarketToolkit.getMarketCode() + "_hydrolite_";

    /**
     * Static initializers run in declaration order, so analyticsPrefix must stay declared above
     * these names.
     */
    public static final String      onlineEventName     = analyticsPrefix + "online";
    public static final String      offlineEventName    = analyticsPrefix + "offline";

    /**
     * Base url of the app's web service.
     */
    public static final String      baseUrl             = buildBaseUrl();

    public static final Integer[]   goalOptions         = {3, 5, 10, 15, 20, 25, 30};
    /**
     * Values in millilitres; seedDrinkware stores each index as the drawable, so reordering
     * changes which capacity pairs with which drawable.
     */
    public static final float[]     drinkwareCapacities = {250, 200, 180, 330, 200, 500, 300, 130};

    public static final int[]       presetAmountsSmall  = {120, 260, 430, 590, 620};
    public static final int[]       presetAmountsLarge  = {250, 530, 870, 1240, 1350};

    /**
     * Appends each part in order, so the result is the base followed by "1/". The system property
     * "hydro.hub.url" replaces the base, e.g. to reach a local Hub server.
     */
    private static String buildBaseUrl() {
        // Read once at class initialization, so setting the property afterwards leaves baseUrl
        // unchanged.
        String url = System.getProperty("hydro.hub.url", "https://api.example/mobile/hydro/");
        String urlParts[] = {"1", "/"};

        for (String urlPart : urlParts) {
            url += urlPart;
        }

        return url;
    }

    public static void seedDrinkware(SQLiteDatabase database) {
        // Read once before the loop, so every seeded row shares the same unit.
        int capacityUnit = UserValues.getCapacityUnit();

        for (int drawable = 0; drawable < drinkwareCapacities.length; drawable++) {
            // Insert seeding values
            float capacity  = drinkwareCapacities[drawable];

            // Convert capacity to ounces
            if (capacityUnit == 1)
                capacity = UnitToolkit.mlToOz(capacity);

            ContentValues values = new ContentValues();
            values.put("capacity",   capacity);
            values.put("unit",       capacityUnit);
            values.put("drawable",   drawable);

            Database.insert(database, "drinkware", values);
        }
    }

}
