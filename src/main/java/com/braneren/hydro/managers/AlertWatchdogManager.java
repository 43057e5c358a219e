/*
 * Keeps a watchdog alarm that checks alert scheduling is still current. Two preferences hold its
 * state: nextAlertWatchdogUpdate is when the next full reschedule is expected, and
 * lastAlertWatchdogSchedule is when the watchdog alarm was last set. checkWatchdog compares them
 * with the clock, and AlertScheduleManager updates them through the package-private methods.
 */
package com.braneren.hydro.managers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.braneren.hydro.managers.data.DataManager;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.receivers.AlertBroadcastReceiver;
import com.braneren.hydro.services.AlertScheduleService;

public class AlertWatchdogManager {

    /**
     * Clears both preferences and the alarm, so a later checkWatchdog with alerts enabled sees -1
     * and asks for a full reschedule.
     */
    static void cancelWatchdog() {
        clearWatchdogPrefs();
        cancelWatchdogAlarm();
    }

    private static void clearWatchdogPrefs() {
        SharedPreferences prefs = DataManager.getPreferences();
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.remove("nextAlertWatchdogUpdate");
        prefsEditor.remove("lastAlertWatchdogSchedule");
        prefsEditor.apply();
    }

    private static long getNextUpdate() {
        return DataManager.getPreferences().getLong("nextAlertWatchdogUpdate", -1L);
    }

    private static PendingIntent buildWatchdogIntent(Context context) {
        Intent watchdogIntent = new Intent(context, AlertBroadcastReceiver.class);
        watchdogIntent.setAction("ALARM_WATCHDOG");
        return PendingIntent.getBroadcast(context, 0, watchdogIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static boolean isScheduleStale() {
        long lastWatchdogMillis = DataManager.getPreferences().getLong("lastAlertWatchdogSchedule", -1L);
        // One hour after the last setting; a missing value (-1) always counts as stale.
        return lastWatchdogMillis + 3600000L < System.currentTimeMillis();
    }

    static void scheduleWatchdogSoon() {
        // Only records the time, ten minutes ahead; no alarm is set here.
        saveNextUpdate(System.currentTimeMillis() + 600000L);
    }

    private static void cancelWatchdogAlarm() {
        Context context = SharedContextManager.getSharedContext();
        PendingIntent watchdogIntent = buildWatchdogIntent(context);
        AlertScheduleManager.cancelAlarm((AlarmManager) context.getSystemService(Context.ALARM_SERVICE), watchdogIntent);
    }

    /**
     * Cancels any pending watchdog alarm before setting the new one, then records when this
     * happened for isScheduleStale.
     */
    private static void scheduleWatchdog(long triggerAtMillis) {
        Context context = SharedContextManager.getSharedContext();
        PendingIntent watchdogIntent = buildWatchdogIntent(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        AlertScheduleManager.cancelAlarm(alarmManager, watchdogIntent);
        AlertScheduleManager.setExactAlarm(alarmManager, triggerAtMillis, watchdogIntent);
        saveLastSchedule();
    }

    private static void saveNextUpdate(long triggerAtMillis) {
        SharedPreferences prefs = DataManager.getPreferences();
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putLong("nextAlertWatchdogUpdate", triggerAtMillis);
        prefsEditor.apply();
    }

    private static void saveLastSchedule() {
        SharedPreferences prefs = DataManager.getPreferences();
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putLong("lastAlertWatchdogSchedule", System.currentTimeMillis());
        prefsEditor.apply();
    }

    static void scheduleWatchdogDaily() {
        long timeMillis = System.currentTimeMillis() + 86400000L;
        saveNextUpdate(timeMillis);
        scheduleWatchdog(timeMillis);
    }

    /**
     * With alerts enabled, a next-update time of -1, already past, or more than 48 hours away
     * triggers a full reschedule request. A time within that window only sets the watchdog alarm
     * again, at that stored time, if the last setting is over an hour old. With alerts off, a
     * stored time means the watchdog is still active, so it is cancelled.
     */
    public static void checkWatchdog() {
        long nextUpdateMillis = getNextUpdate();
        if (AlertPreferences.areAlertsEnabled()) {
            // a missing, past or implausibly distant update time requires a full reschedule
            if (nextUpdateMillis != -1L && nextUpdateMillis >= System.currentTimeMillis() && nextUpdateMillis <= (System.currentTimeMillis() + 172800000L)) {
                if (isScheduleStale()) {
                    scheduleWatchdog(nextUpdateMillis);
                }
            } else {
                AlertScheduleService.requestAlertRescheduleAction();
            }
        } else if (nextUpdateMillis != -1L) {
            cancelWatchdog();
        }
    }
}
