/*
 * Decides when to ask the user for a rating, using one preference, "rateme_reminder". If it is
 * absent, the first check stores today's date and returns false. "-1" turns the prompt off for
 * good, and a date makes it due three days later. Nothing is shown while pro features are hidden.
 */
package com.braneren.hydro.managers;

import android.content.SharedPreferences;

import com.braneren.hydro.managers.data.DataManager;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.toolkits.MarketToolkit;

import java.util.Date;

public class AppRatingManager {

    /**
     * Stores "-1", which shouldShowRating treats as never show again.
     */
    public static void resetRatingReminder() {
        SharedPreferences preferences = DataManager.getPreferences();
        saveReminder(preferences, "-1");
    }

    private static String getReminderValue() {
        String reminderString = null;
        SharedPreferences preferences = DataManager.getPreferences();

        if (preferences.contains("rateme_reminder")) {
            reminderString = preferences.getString("rateme_reminder", null);
        }
        return reminderString;
    }

    public static boolean shouldShowRating() {
        boolean shouldShowRating = false;
        if (!MarketToolkit.hideProFeatures()) {
            String reminderToken = getReminderValue();
            if (reminderToken == null) {
                setReminderToday();
            } else if (!"-1".equalsIgnoreCase(reminderToken)) {
                shouldShowRating = isReminderDue(reminderToken);
            }
        }
        return shouldShowRating;
    }

    private static boolean isReminderDue(String reminderToken) {
        Date today = new Date();
        Date reminderDate = DateToolkit.getDateFromString(reminderToken);
        // three days
        return (today.getTime() - reminderDate.getTime()) >= 259200000L;
    }

    private static void saveReminder(SharedPreferences preferences, String reminderToken) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("rateme_reminder", reminderToken);
        editor.apply();
    }

    /**
     * Also used to postpone the prompt: showing starts three days after the stored date.
     */
    public static void setReminderToday() {
        saveReminder(DataManager.getPreferences(), DateToolkit.getCurrentDate());
    }
}
