/*
 * Keeps alert settings in one instance held by the application's data cache, loaded once from
 * shared preferences. Static getters read that cached instance. Each setter updates the cached
 * field and writes the matching key, keeping both in step as long as changes go through these
 * methods. The per-day skip list is not cached: it lives only in preferences with the date it was
 * written, and readers discard it once that date is no longer today. updateFromChannel copies a
 * notification channel's lights, vibration, sound and importance back into these settings.
 */
package com.braneren.hydro.models;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import com.braneren.hydro.AppSettings;
import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.database.Database;
import com.braneren.hydro.managers.data.DataManager;
import com.braneren.hydro.models.legacy.LegacyUserValues;
import com.braneren.hydro.services.AlertScheduleService;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.toolkits.Toolkit;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AlertPreferences
{
	private static final String
			KEY_ALERTS_ENABLED = "alertsEnabled",
			KEY_RINGTONE_ENABLED = "ringtoneEnabled",
			KEY_VIBRATION_ENABLED = "vibrationEnabled",
			KEY_LIGHTS_ENABLED = "lightsEnabled",
			KEY_RINGTONE_PATH = "ringtonePath",
			KEY_SKIP_ALERTS_AFTER_GOAL = "skipAlertsAfterGoal",
			KEY_SNOOZE_TIME_OPTION = "snoozeTimeOption",
			KEY_ALERT_REPEAT_COUNT = "alertRepeatCount",
			KEY_ALERT_SKIP_TIME = "skipTime",
			KEY_ALERT_SKIP_DATE = "alertSkipDate",
			KEY_ALERT_SKIP_SET = "alertSkipSet",
			KEY_SNOOZE_TIMESTAMP = "storedSnoozeTime",
			KEY_ALERT_PLANNER_TIMESTAMP = "alertPlannerTimestamp",
			KEY_MAIN_LIST_COLLAPSED = "alertMainListCollapsed";

	private boolean alertsEnabled;
	private boolean ringtoneEnabled;
	private boolean vibrationEnabled;
	private boolean lightsEnabled;
	private String ringtonePath;
	private boolean skipAlertsAfterGoal;
	/**
	 * Index into AppSettings.goalOptions, which holds minutes.
	 */
	private int snoozeTimeOption;
	private int alertRepeatCount;
	/**
	 * Null means nothing is stored; getLongPreference maps the -1 sentinel to null.
	 */
	private Long skipTimestamp;
	private Long snoozeTimestamp;
	private boolean mainListCollapsed;

	/**
	 * Defaults: alerts, ringtone, vibration and lights on, skip-after-goal off, snooze option 2,
	 * repeat count 0, both timestamps null.
	 */
	public AlertPreferences()
	{
		SharedPreferences preferences = DataManager.getPreferences();
		alertsEnabled = preferences.getBoolean(KEY_ALERTS_ENABLED, true);
		ringtoneEnabled = preferences.getBoolean(KEY_RINGTONE_ENABLED, true);
		vibrationEnabled = preferences.getBoolean(KEY_VIBRATION_ENABLED, true);
		lightsEnabled = preferences.getBoolean(KEY_LIGHTS_ENABLED, true);
		ringtonePath = preferences.getString(KEY_RINGTONE_PATH, null);
		skipAlertsAfterGoal = preferences.getBoolean(KEY_SKIP_ALERTS_AFTER_GOAL, false);
		snoozeTimeOption = preferences.getInt(KEY_SNOOZE_TIME_OPTION, 2);
		alertRepeatCount = preferences.getInt(KEY_ALERT_REPEAT_COUNT, 0);
		skipTimestamp = getLongPreference(preferences, KEY_ALERT_SKIP_TIME);
		snoozeTimestamp = getLongPreference(preferences, KEY_SNOOZE_TIMESTAMP);
		mainListCollapsed = preferences.getBoolean(KEY_MAIN_LIST_COLLAPSED, false);
	}

	/**
	 * True if the planner timestamp key exists or the alerts table has rows, and otherwise
	 * whatever the legacy values check returns.
	 */
	public static boolean areAlertPreferencesDefined(Context context)
	{
		boolean result;
		SharedPreferences preferences = DataManager.getPreferences(context);

		if (preferences.contains(KEY_ALERT_PLANNER_TIMESTAMP)
				|| Database.tableHasRows("alerts"))
		{
			result = true;
		}
		else
		{
			result = LegacyUserValues.areLegacyUserValuesDefined(preferences);
		}

		return result;
	}

	public static boolean areAlertsEnabled()
	{
		return getInstance().alertsEnabled;
	}

	public static boolean areLightsEnabled()
	{
		return getInstance().lightsEnabled;
	}

	/**
	 * Removes date and set together so no set is left without its date.
	 */
	public static void clearAlertSkipSet()
	{
		DataManager.getPreferences().edit()
				.remove(KEY_ALERT_SKIP_DATE)
				.remove(KEY_ALERT_SKIP_SET)
				.apply();
	}

	public static void clearSnoozeTimestamp()
	{
		// Clears both the cached value and the stored key.
		AlertPreferences alertPreferences = getInstance();
		alertPreferences.snoozeTimestamp = null;
		DataManager.removePreference(KEY_SNOOZE_TIMESTAMP);
	}

	public static int getAlertRepeatCount()
	{
		return getInstance().alertRepeatCount;
	}

	public static Set<String> getAlertSkipSet()
	{
		return getAlertSkipSet(DataManager.getPreferences());
	}

	/**
	 * Every static accessor goes through here, so they all share the instance from the data cache.
	 */
	private static AlertPreferences getInstance()
	{
		return HydroApplication.getDataCache().getAlertPreferences();
	}

	private Long getLongPreference(SharedPreferences preferences, String key)
	{
		// A stored value of -1 also reads as null.
		long value = preferences.getLong(key, -1);
		return (value != -1) ? value : null;
	}

	public static String getRingtonePath()
	{
		return getInstance().ringtonePath;
	}

	public static Long getSkipTimestamp()
	{
		return getInstance().skipTimestamp;
	}

	public static long getSnoozeTimeDelay()
	{
		// Converts the option's minutes to milliseconds: if goalOptions[option] is 15, the result
		// is 15 * 60000 = 900000. An option outside the array throws.
		return (AppSettings.goalOptions[getInstance().snoozeTimeOption] * 60000L);
	}

	public static long getSnoozeTimeMinutes()
	{
		return AppSettings.goalOptions[getInstance().snoozeTimeOption];
	}

	public static int getSnoozeTimeOption()
	{
		return getInstance().snoozeTimeOption;
	}

	public static Long getSnoozeTimestamp()
	{
		return getInstance().snoozeTimestamp;
	}

	public static boolean isMainListCollapsed()
	{
		return getInstance().mainListCollapsed;
	}

	public static boolean isRingtoneEnabled()
	{
		return getInstance().ringtoneEnabled;
	}

	public static boolean isVibrationEnabled()
	{
		return getInstance().vibrationEnabled;
	}

	/**
	 * Writes only when today's set holds the id. The set is copied before removing, since the set
	 * returned by getStringSet must not be modified in place.
	 */
	public static void restoreSkippedAlert(Alert alert)
	{
		String id = alert.getId();
		SharedPreferences preferences = DataManager.getPreferences();
		Set<String> skipSet = getAlertSkipSet(preferences);
		SharedPreferences.Editor editor = preferences.edit();

		if (skipSet != null && skipSet.contains(id))
		{
			skipSet = new HashSet<>(skipSet);
			skipSet.remove(id);
			editor.putStringSet(KEY_ALERT_SKIP_SET, skipSet);
			editor.apply();
		}
	}

	public static void saveAlertsEnabledState(boolean enabled)
	{
		setAlertsEnabled(enabled);
		// Stores the flag first, then asks the schedule service to reschedule so the planned
		// alerts follow the new state.
		AlertScheduleService.requestAlertRescheduleAction();
	}

	/**
	 * Records the current time; areAlertPreferencesDefined only checks that this key exists.
	 */
	public static void setAlertPlannerTimestamp()
	{
		DataManager.getPreferences()
				.edit()
				.putLong(KEY_ALERT_PLANNER_TIMESTAMP, System.currentTimeMillis())
				.apply();
	}

	public static void setAlertRepeatCount(int repeatCount)
	{
		AlertPreferences alertPreferences = getInstance();
		alertPreferences.alertRepeatCount = repeatCount;
		DataManager.putIntPreference(KEY_ALERT_REPEAT_COUNT, repeatCount);
	}

	private static void setAlertsEnabled(boolean enabled)
	{
		AlertPreferences alertPreferences = getInstance();
		alertPreferences.alertsEnabled = enabled;
		DataManager.putBooleanPreference(KEY_ALERTS_ENABLED, enabled);
	}

	public static void setLightsEnabled(boolean enabled)
	{
		AlertPreferences alertPreferences = getInstance();
		alertPreferences.lightsEnabled = enabled;
		DataManager.putBooleanPreference(KEY_LIGHTS_ENABLED, enabled);
	}

	public static void setRingtoneEnabled(boolean enabled)
	{
		AlertPreferences alertPreferences = getInstance();
		alertPreferences.ringtoneEnabled = enabled;
		DataManager.putBooleanPreference(KEY_RINGTONE_ENABLED, enabled);
	}

	public static void setRingtonePath(String ringtonePath)
	{
		AlertPreferences alertPreferences = getInstance();
		alertPreferences.ringtonePath = ringtonePath;
		SharedPreferences.Editor preferencesEditor = DataManager.getPreferences().edit();

		// A null path removes the key, so the next load reads null rather than a stored string.
		if (ringtonePath != null)
		{
			preferencesEditor.putString(KEY_RINGTONE_PATH, ringtonePath);
		}
		else
		{
			preferencesEditor.remove(KEY_RINGTONE_PATH);
		}

		preferencesEditor.apply();
	}

	public static void setSkipAlertsAfterGoal(boolean skip)
	{
		AlertPreferences alertPreferences = getInstance();
		alertPreferences.skipAlertsAfterGoal = skip;

		SharedPreferences.Editor preferencesEditor = DataManager.getPreferences().edit();

		// Turning skipping off also drops any pending skip time, so turning it back on later does
		// not inherit an old cutoff.
		if (!skip)
		{
			alertPreferences.skipTimestamp = null;
			preferencesEditor.remove(KEY_ALERT_SKIP_TIME);
		}

		preferencesEditor.putBoolean(KEY_SKIP_ALERTS_AFTER_GOAL, skip)
				.apply();
	}

	public static void setSnoozeTimeOption(int step)
	{
		getInstance().snoozeTimeOption = step;
		DataManager.putIntPreference(KEY_SNOOZE_TIME_OPTION, step);
	}

	public static void setSnoozeTimestamp(long alertTime)
	{
		AlertPreferences alertPreferences = getInstance();
		alertPreferences.snoozeTimestamp = alertTime;
		DataManager.putLongPreference(KEY_SNOOZE_TIMESTAMP, alertTime);
	}

	public static void setVibrationEnabled(boolean enabled)
	{
		AlertPreferences alertPreferences = getInstance();
		alertPreferences.vibrationEnabled = enabled;
		DataManager.putBooleanPreference(KEY_VIBRATION_ENABLED, enabled);
	}

	/**
	 * A missing or stale set starts empty and is stamped with today's date; an existing one is
	 * copied before ids are added, and duplicate ids collapse. Skipping "4" and then "7" on one
	 * day stores {"4","7"}; on the next day getAlertSkipSet discards them.
	 */
	public static void skipAlerts(String... alertIds)
	{
		SharedPreferences preferences = DataManager.getPreferences();
		Set<String> skipSet = getAlertSkipSet(preferences);
		SharedPreferences.Editor editor = preferences.edit();

		if (skipSet == null)
		{
			skipSet = new HashSet<>();
			editor.putString(KEY_ALERT_SKIP_DATE, DateToolkit.getCurrentDate());
		}
		else
		{
			skipSet = new HashSet<>(skipSet);
		}

		Collections.addAll(skipSet, alertIds);

		editor.putStringSet(KEY_ALERT_SKIP_SET, skipSet);
		editor.apply();
	}

	public static boolean skipAlertsAfterGoal()
	{
		return getInstance().skipAlertsAfterGoal;
	}

	/**
	 * Flips the flag, stores it and returns the new value.
	 */
	public static boolean toggleMainListCollapsed()
	{
		AlertPreferences alertPreferences = getInstance();
		alertPreferences.mainListCollapsed = !alertPreferences.mainListCollapsed;
		DataManager.putBooleanPreference(KEY_MAIN_LIST_COLLAPSED, alertPreferences.mainListCollapsed);
		return alertPreferences.mainListCollapsed;
	}

	public static void updateAlertSkipTime()
	{
		// Skips last until the next midnight from DateToolkit.
		long skipTimestamp =  DateToolkit.getNextMidnightMillis();
		getInstance().skipTimestamp = skipTimestamp;
		DataManager.putLongPreference(KEY_ALERT_SKIP_TIME, skipTimestamp);
	}

	/**
	 * Does nothing below Android O. Each setting is written only when the channel's value differs
	 * from the cached one.
	 */
	public static void updateFromChannel(@NonNull NotificationChannel channel)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			AlertPreferences alertPreferences = getInstance();
			boolean storedValue;
			boolean channelValue;

			//Lights
			storedValue = alertPreferences.lightsEnabled;
			channelValue = channel.shouldShowLights();

			if (storedValue != channelValue)
			{
				setLightsEnabled(channelValue);
			}

			//Vibration
			storedValue = alertPreferences.vibrationEnabled;
			channelValue = channel.shouldVibrate();

			if (storedValue != channelValue)
			{
				setVibrationEnabled(channelValue);
			}

			//Sound
			Uri ringtoneUri = channel.getSound();
			// The whole URI is compared and stored, as the ringtone picker stores it. A channel
			// without sound yields a null path, which removes the stored ringtone.
			String ringtonePath = (ringtoneUri != null)? ringtoneUri.toString() : null;

			if (!Toolkit.safeEquals(ringtonePath, alertPreferences.ringtonePath))
			{
				setRingtonePath(ringtonePath);
			}

			//Ringtone enabled
			int importance = channel.getImportance();
			storedValue = alertPreferences.ringtoneEnabled;
			// Only default, high and max importance count as sound on; lower importance turns the
			// ringtone flag off.
			channelValue = (importance == NotificationManager.IMPORTANCE_DEFAULT
					|| importance == NotificationManager.IMPORTANCE_HIGH
					|| importance == NotificationManager.IMPORTANCE_MAX);

			if (storedValue != channelValue)
			{
				setRingtoneEnabled(channelValue);
			}
		}
	}

	/**
	 * Returns today's set or null. A set whose date differs from today, or that is missing or
	 * empty, comes back as null, and both keys are removed as a side effect. For example, a set
	 * stamped yesterday returns null and is erased.
	 */
	private static Set<String> getAlertSkipSet(SharedPreferences preferences)
	{
		Set<String> skipSet;
		String storedDate = preferences.getString(KEY_ALERT_SKIP_DATE, null);

		// With no date stored, null is returned and any leftover set stays untouched.
		if (Toolkit.isNotEmpty(storedDate))
		{
			if (storedDate.equalsIgnoreCase(DateToolkit.getCurrentDate()))
			{
				skipSet = preferences.getStringSet(KEY_ALERT_SKIP_SET, null);
			}
			else
			{
				skipSet = null;
			}

			if (skipSet == null || skipSet.isEmpty())
			{
				preferences.edit()
						.remove(KEY_ALERT_SKIP_DATE)
						.remove(KEY_ALERT_SKIP_SET)
						.apply();
			}
		}
		else
		{
			skipSet = null;
		}

		return skipSet;
	}
}
