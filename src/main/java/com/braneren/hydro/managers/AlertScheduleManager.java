/*
 * Computes and sets exact AlarmManager alarms for drink alerts over the next few days, along with
 * snooze and repeat alarms. Each static entry point builds a fresh instance, whose constructor
 * captures the current time, today's weekday, midnight and the skip preferences. It then loads one
 * Alert or database rows into a map of intent to trigger time, plus a list of intents to cancel.
 * applySchedule first cancels every collected intent, then sets the map entries only if
 * alertsEnabled is true. Entry points that call setAlertsSuspended(true) run with alertsEnabled
 * false, so they cancel and set nothing.
 */
package com.braneren.hydro.managers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import androidx.annotation.Nullable;

import com.braneren.hydro.database.Database;
import com.braneren.hydro.database.DatabaseAlerts;
import com.braneren.hydro.models.Alert;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.receivers.AlertBroadcastReceiver;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.toolkits.Debug;
import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.toolkits.Toolkit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AlertScheduleManager {
    /**
     * Intents gathered by buildAlarms that are only ever cancelled, never set.
     */
    private final ArrayList<PendingIntent> pendingIntents = new ArrayList<>();
    private final Context context;
    private final AlarmManager alarmManager;

    /**
     * Starts from the stored preference; setAlertsSuspended overrides it for this instance only.
     */
    private boolean alertsEnabled = AlertPreferences.areAlertsEnabled();
    /**
     * Number of days, counting from today, that buildAlarms covers: 3 by default and 7 for
     * scheduleNextWeek. buildAlarms can stretch it when today's time has already passed.
     */
    private int dayCount = 3;
    /**
     * 0 covers active weekdays only, 1 also visits inactive weekdays so their intents get
     * cancelled, and 2 covers a single day.
     */
    private int scheduleMode = 0;
    /**
     * Today's weekday index with Monday as 0, set by initTime.
     */
    private int firstWeekday;
    /**
     * Captured once per instance, so every alarm computed in one run shares the same reference
     * time.
     */
    private long nowMillis, midnightMillis;

    private Set<String> skipSet;
    private Long skipTimestamp;
    /**
     * Entry set of the last load; it stays null until loadAlertSchedule or loadSchedulesForIds
     * runs, so applySchedule must come after one of them.
     */
    private Set<Map.Entry<PendingIntent, Long>> scheduledAlarms;

    /**
     * The argument is an absolute trigger time, not a delay: callers pass now plus the delay, or a
     * stored timestamp. Any earlier snooze alarm is cancelled first. The time is then persisted so
     * scheduleSnoozeIfAny can set it again on later reschedules.
     */
    private void scheduleSnooze(long snoozeDelayMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent snoozeIntent = buildSnoozeIntent();
        cancelAlarm(alarmManager, snoozeIntent);

        AlertPreferences.setSnoozeTimestamp(snoozeDelayMillis);
        setExactAlarm(alarmManager, snoozeDelayMillis, snoozeIntent);
    }

    /**
     * Mode 0, with alertsEnabled taken from preferences.
     */
    public static void scheduleAlert(Alert alert) {
        new AlertScheduleManager().applyAlert(alert);
    }

    public static void scheduleAlertDefault(Alert alert) {
        AlertScheduleManager manager = new AlertScheduleManager();
        manager.setScheduleMode(1);
        manager.applyAlert(alert);
    }

    public static void scheduleRepeat(int repeatCount) {
        new AlertScheduleManager().scheduleRepeatAlarm(repeatCount);
    }

    /**
     * A snooze replaces the running repeat chain, so the repeat alarm is cancelled after the
     * snooze is set.
     */
    public static void snoozeAlert() {
        AlertScheduleManager manager = new AlertScheduleManager();
        manager.scheduleSnoozeFromNow();
        manager.cancelRepeatAlarm();
    }

    /**
     * On API 23 and later, setExactAndAllowWhileIdle lets the alarm fire during Doze. A null
     * manager is ignored, and an exception from AlarmManager is only logged, so the caller never
     * learns that no alarm was set.
     */
    public static void setExactAlarm(@Nullable AlarmManager alarmManager, long triggerAtMillis, PendingIntent operation) {
        try {
            if (alarmManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
                } else {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
                }
            }
        } catch (Exception e) {
            Debug.printStackTrace(e);
        }
    }

    private void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    private void scheduleAllPending() {
        for (Map.Entry<PendingIntent, Long> entry : scheduledAlarms) {
            PendingIntent pendingIntent = entry.getKey();
            long triggerAtMillis = entry.getValue();
            setExactAlarm(alarmManager, triggerAtMillis, pendingIntent);
        }
    }

    private void setScheduleMode(int scheduleMode) {
        this.scheduleMode = scheduleMode;
    }

    private void setAlertsSuspended(boolean isSuspended) {
        this.alertsEnabled = !isSuspended;
    }

    /**
     * Builds a chain of repeats one minute apart. Each firing passes its count, and the next alarm
     * carries count + 1 until the preference limit is reached. For example, with a limit of 3,
     * counts 0, 1 and 2 each schedule one more alarm and count 3 stops. Request code 5 with
     * FLAG_CANCEL_CURRENT keeps only one repeat pending.
     */
    private void scheduleRepeatAlarm(int repeatCount) {
        if (repeatCount < AlertPreferences.getAlertRepeatCount()) {
            PendingIntent pendingIntent = buildRepeatIntent(repeatCount + 1);
            long triggerAtMillis = System.currentTimeMillis() + 60000;
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            setExactAlarm(alarmManager, triggerAtMillis, pendingIntent);
        }
    }

    private void scheduleSnoozeFromNow() {
        scheduleSnooze(System.currentTimeMillis() + AlertPreferences.getSnoozeTimeDelay());
    }

    /**
     * Package-private because AlertWatchdogManager reuses it.
     */
    static void cancelAlarm(@Nullable AlarmManager alarmManager, PendingIntent pendingIntent) {
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Cancels the intents about to be set as well as the to-cancel list, so alarms left from an
     * earlier run for the same keys are cleared before scheduleAllPending sets them again.
     */
    private void cancelAllAlarms() {
        for (Map.Entry<PendingIntent, Long> entry : scheduledAlarms) {
            PendingIntent pendingIntent = entry.getKey();
            cancelAlarm(alarmManager, pendingIntent);
        }

        for (PendingIntent pendingIntent : pendingIntents) {
            cancelAlarm(alarmManager, pendingIntent);
        }
    }

    public static void scheduleAlertWeekly(Alert alert) {
        AlertScheduleManager manager = new AlertScheduleManager();
        manager.setAlertsSuspended(true);
        manager.setScheduleMode(1);
        manager.applyAlert(alert);
    }

    public static void scheduleAlertOnce(Alert alert) {
        AlertScheduleManager manager = new AlertScheduleManager();
        manager.setAlertsSuspended(true);
        manager.setScheduleMode(2);
        manager.applyAlert(alert);
    }

    /**
     * Uses the supplied context instead of the shared one, and passes an empty id array to the
     * query.
     */
    public static void restoreAlerts(Context context) {
        AlertWatchdogManager.cancelWatchdog();
        AlertScheduleManager manager = new AlertScheduleManager(context);
        manager.setAlertsSuspended(true);
        manager.applyAlertIds();
    }

    public static void rescheduleAlertsByIds(String[] idArray) {
        AlertScheduleManager manager = new AlertScheduleManager();
        manager.setAlertsSuspended(true);
        manager.setScheduleMode(2);
        manager.applyAlertIds(idArray);
    }

    /**
     * Records a next watchdog update ten minutes ahead before rescheduling. If alerts are enabled,
     * scheduleWatchdogDaily then overwrites it with a time 24 hours ahead; otherwise
     * cancelWatchdog removes it.
     */
    public static void rescheduleAllAlerts() {
        AlertWatchdogManager.scheduleWatchdogSoon();
        AlertScheduleManager manager = new AlertScheduleManager();
        manager.applyAlertIds();
        if (manager.alertsEnabled) {
            AlertWatchdogManager.scheduleWatchdogDaily();
        } else {
            AlertWatchdogManager.cancelWatchdog();
        }
    }

    public static void scheduleAllAlertsOnce() {
        AlertScheduleManager manager = new AlertScheduleManager();
        manager.setAlertsSuspended(true);
        manager.setScheduleMode(2);
        manager.applyAlertIds();
    }

    public static void scheduleNextWeek() {
        AlertScheduleManager manager = new AlertScheduleManager();
        manager.setAlertsSuspended(true);
        manager.setScheduleMode(1);
        manager.setDayCount(7);
        manager.applyAlertIds();
    }

    public static void cancelRepeat() {
        new AlertScheduleManager().cancelRepeatAlarm();
    }

    /**
     * Also clears the stored snooze time, so scheduleSnoozeIfAny will not bring the snooze back.
     */
    private void cancelSnoozeAlarm() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent snoozeIntent = buildSnoozeIntent();
        cancelAlarm(alarmManager, snoozeIntent);
        AlertPreferences.clearSnoozeTimestamp();
    }

    private void loadAlertSchedule(Alert alert) {
        AlertDataCache dataCache = new AlertDataCache(alert);
        HashMap<PendingIntent, Long> alarmMap = new HashMap<>();
        buildAlarms(alarmMap, dataCache);
        scheduledAlarms = alarmMap.entrySet();
    }

    /**
     * One AlertDataCache is refilled for each row, and every row adds to the same map. The cursor
     * and database are closed only after the loop.
     */
    private void loadSchedulesForIds(String... ids) {
        AlertDataCache dataCache = new AlertDataCache();
        HashMap<PendingIntent, Long> alarmMap = new HashMap<>();
        SQLiteDatabase db = Database.openReadableDatabase();
        HashCursor cursor = DatabaseAlerts.queryAlertsByIds(db, ids);

        while (cursor.moveToNext()) {
            dataCache.loadFromCursor(cursor);
            buildAlarms(alarmMap, dataCache);
        }

        cursor.close();
        Database.closeQuietly(db);
        scheduledAlarms = alarmMap.entrySet();
    }

    /**
     * Example with time "08:30", so timeDelta is 30600000, and now 10:00 in mode 0 with dayCount
     * 3: day 0 gives midnight + 8.5 h, which is not after now, so daysToProcess becomes 4 and days
     * 1 to 3 are considered. Inactive weekdays in mode 0 neither add an alarm nor extend the
     * range.
     */
    private void buildAlarms(HashMap<PendingIntent, Long> scheduledMap, AlertDataCache dataCache) {
        Long timeDelta = dataCache.getTimeMillis();
        if (timeDelta != null) {
            // mode 2 covers only a single day, mode 1 also collects intents of inactive weekdays for cancellation
            int daysToProcess = (scheduleMode == 2) ? 1 : dayCount;
            for (int dayIndex = 0; dayIndex < daysToProcess; dayIndex++) {
                int weekdayIndex = weekdayIndex(dayIndex);
                boolean isWeekdayActive = dataCache.isWeekdaySet(weekdayIndex);
                if (isWeekdayActive || scheduleMode == 1) {
                    // Adds whole 24-hour blocks to midnight.
                    long triggerMillis = midnightMillis + timeDelta + (dayIndex * 86400000L);
                    if (triggerMillis <= nowMillis) {
                        // already passed today, extend the range by one day; a single-day skip
                        // (mode 2) must leave the next day's alarm set
                        if (scheduleMode != 2) {
                            daysToProcess++;
                        }
                    } else {
                        // The action alertId_weekday identifies the intent, so the same alert on
                        // the same weekday always maps to one alarm slot, replaced through
                        // FLAG_UPDATE_CURRENT.
                        PendingIntent scheduledIntent = dataCache.buildAlertIntent(context, weekdayIndex);
                        // cancelled instead of set when alerts are off, when the alert is
                        // disabled, when the weekday is inactive (mode 1 only) or when today's
                        // occurrence is skipped; skips never apply to later days
                        if (!alertsEnabled || !dataCache.enabled || !isWeekdayActive || (dayIndex <= 0 && isSkipped(triggerMillis, dataCache.getAlertId()))) {
                            pendingIntents.add(scheduledIntent);
                        } else {
                            scheduledMap.put(scheduledIntent, triggerMillis);
                        }
                    }
                }
            }
        }
    }

    /**
     * A null count builds the matching intent for cancellation; extras play no part in
     * PendingIntent matching, so it still cancels a pending repeat.
     */
    private PendingIntent buildRepeatIntent(Integer snoozeCount) {
        Intent intent = new Intent(context, AlertBroadcastReceiver.class);
        intent.setAction("alert_repeat");
        if (snoozeCount != null) {
            intent.putExtra("repeatCount", snoozeCount);
        }
        return PendingIntent.getBroadcast(context, 5, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Snooze intents are identified only by this action and request code 0.
     */
    private PendingIntent buildSnoozeIntent() {
        Intent intent = new Intent(context, AlertBroadcastReceiver.class);
        intent.setAction("alert_snooze");
        intent.putExtra("snooze", true);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    /**
     * Wraps around the week, e.g. firstWeekday 5 (Saturday) plus day 3 gives 8 % 7 = 1, Tuesday.
     */
    private int weekdayIndex(int day) {
        return (firstWeekday + day) % 7;
    }

    /**
     * Calendar.DAY_OF_WEEK runs from Sunday = 1, so Monday (2) becomes (2 + 5) % 7 = 0 and Sunday
     * (1) becomes 6.
     */
    private void initTime() {
        Calendar calendar = Calendar.getInstance();
        nowMillis = calendar.getTimeInMillis();
        // weekday index with Monday as 0
        firstWeekday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        midnightMillis = DateToolkit.getMidnightMillis(calendar);
    }

    /**
     * A trigger at or before the skip timestamp is skipped; an id in the skip set is skipped
     * whatever its time. buildAlarms only asks about day 0.
     */
    private boolean isSkipped(long alertMillis, String alertId) {
        return (skipTimestamp != null && alertMillis <= skipTimestamp) || (skipSet != null && skipSet.contains(alertId));
    }

    private void loadSkipPreferences() {
        skipTimestamp = AlertPreferences.getSkipTimestamp();
        skipSet = AlertPreferences.getAlertSkipSet();
    }

    private void cancelRepeatAlarm() {
        PendingIntent repeatAlarm = buildRepeatIntent(null);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(repeatAlarm);
        }
    }

    private void applyAlert(Alert alert) {
        loadAlertSchedule(alert);
        applySchedule();
    }

    private void applyAlertIds(String... ids) {
        loadSchedulesForIds(ids);
        applySchedule();
    }

    /**
     * Cancelling comes first, so days or alerts that no longer qualify keep no leftover alarm.
     * When alerts are off, the snooze and its stored time and the repeat chain are also dropped.
     */
    private void applySchedule() {
        cancelAllAlarms();
        if (alertsEnabled) {
            scheduleAllPending();
            scheduleSnoozeIfAny();
        } else {
            cancelSnoozeAlarm();
            cancelRepeat();
        }
    }

    /**
     * Sets the persisted snooze again; with RTC_WAKEUP, a stored time already in the past fires at
     * once.
     */
    private void scheduleSnoozeIfAny() {
        Long snoozeTimeMillis = AlertPreferences.getSnoozeTimestamp();
        if (snoozeTimeMillis != null) {
            scheduleSnooze(snoozeTimeMillis);
        }
    }

    private AlertScheduleManager() {
        this(SharedContextManager.getSharedContext());
    }

    /**
     * initTime and loadSkipPreferences do not use the context, so it can be assigned after them.
     */
    private AlertScheduleManager(Context context) {
        initTime();
        loadSkipPreferences();
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Holds one alert's time, id, enabled flag and seven weekday flags (Monday = 0) for
     * buildAlarms.
     */
    private static class AlertDataCache {
        private final boolean[] weekdays;
        private String time;
        private String alertId;
        private boolean enabled;

        AlertDataCache() {
            weekdays = new boolean[7];
        }

        /**
         * Formats with the database locale so the action key's digits do not depend on the device
         * locale.
         */
        private String formatActionKey(int weekdayIndex) {
            return String.format(Toolkit.getDatabaseLocale(), "%s_%d", alertId, weekdayIndex);
        }

        void loadFromCursor(HashCursor cursor) {
            time = cursor.getString("time");
            alertId = cursor.getString("_id");
            enabled = cursor.getPrimitiveBoolean("enabled");
            String weekdayFlags = cursor.getString("weekdays");
            Alert.deserializeWeekdays(weekdays, weekdayFlags);
        }

        PendingIntent buildAlertIntent(Context context, int weekdayIndex) {
            Intent intent = new Intent(context, AlertBroadcastReceiver.class);
            intent.setAction(formatActionKey(weekdayIndex));
            intent.putExtra("id", alertId);
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        String getAlertId() {
            return alertId;
        }

        /**
         * Parses "H:mm" into milliseconds after midnight, e.g. "7:05" gives 7 * 3600000 + 5 *
         * 60000 = 25500000. A part that does not parse counts as 0 and no range is checked. An
         * empty time or one without a colon returns null, and buildAlarms then skips the alert.
         */
        Long getTimeMillis() {
            if (Toolkit.isNotEmpty(time)) {
                String[] timeSplit = time.split(":");
                if (timeSplit.length >= 2) {
                    int hour = Toolkit.safeIntParse(timeSplit[0], 0);
                    int minute = Toolkit.safeIntParse(timeSplit[1], 0);
                    return (hour * 3600000L) + (minute * 60000L);
                }
            }
            return null;
        }

        boolean isWeekdaySet(int weekdayIndex) {
            return weekdays[weekdayIndex];
        }

        AlertDataCache(Alert alert) {
            this.time = alert.getTime();
            this.alertId = alert.getId();
            this.enabled = alert.isEnabled();
            this.weekdays = alert.getWeekdays();
        }
    }
}
