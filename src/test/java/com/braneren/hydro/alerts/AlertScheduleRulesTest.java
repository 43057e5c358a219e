/*
 * Checks the scheduling rules through the schedule service's entry points and the stored
 * preferences, reading each result off the shadow alarm manager. Alert alarms carry an action of
 * the form id_weekday, so a prefix isolates one alert or one of its days, while snooze, repeat and
 * watchdog alarms have actions of their own. Each request runs on a worker thread, so every check
 * waits with await or settle before reading the alarms. No setUp runs: each test inserts the
 * alerts it needs, and tearDown resets the app's static state.
 */
package com.braneren.hydro.alerts;

import static com.braneren.hydro.alerts.AlertTestSupport.alarms;
import static com.braneren.hydro.alerts.AlertTestSupport.alertAlarmCount;
import static com.braneren.hydro.alerts.AlertTestSupport.await;
import static com.braneren.hydro.alerts.AlertTestSupport.clearOfMidnight;
import static com.braneren.hydro.alerts.AlertTestSupport.context;
import static com.braneren.hydro.alerts.AlertTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;

import com.braneren.hydro.database.DatabaseAlerts;
import com.braneren.hydro.managers.NotificationChannelManager;
import com.braneren.hydro.managers.data.DataManager;
import com.braneren.hydro.models.Alert;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.services.AlertScheduleService;
import com.braneren.hydro.services.DataService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

/** The scheduling rules behind the reminders: weekdays, disabled alerts, skips, snooze, watchdog. */
@RunWith(RobolectricTestRunner.class)
public class AlertScheduleRulesTest {

    @After
    public void tearDown() throws InterruptedException {
        AlertTestSupport.reset();
    }

    private static void cancelAll() {
        // Cancels through AlarmManager with each alarm's own PendingIntent, so the alarms vanish
        // without any call into the app's code.
        AlarmManager manager = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : alarms()) {
            manager.cancel(alarm.operation);
        }
    }

    /** Monday = 0, as the app counts weekdays. */
    private static int weekdayIn(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7; adding 5 and taking mod 7 turns Monday (2)
        // into 0 and Sunday (1) into 6.
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    @Test
    public void anAlertRingsOnlyOnItsWeekdays() throws Exception {
        Alert alert = new Alert("07:00");
        // Only tomorrow's weekday is on, so the single alarm must land on tomorrow at 07:00.
        for (int day = 0; day < 7; day++) {
            alert.setWeekday(day, day == weekdayIn(1));
        }
        DatabaseAlerts.insertAlert(alert);
        AlertScheduleService.requestAlertAction(104, alert);
        await("tomorrow's alarm", () -> alertAlarmCount() == 1);
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarms().get(0).triggerAtTime);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), trigger.get(Calendar.DAY_OF_YEAR));
        assertEquals(7, trigger.get(Calendar.HOUR_OF_DAY));

        // switching tomorrow off and the day after on moves the alarm
        alert.setWeekday(weekdayIn(1), false);
        alert.setWeekday(weekdayIn(2), true);
        // Saving the changed alert through the data service is enough to move its alarm; no
        // schedule call follows.
        DataService.requestAlertDataOperation(alert, 1);
        // The alarm for this alert on the day after tomorrow must be the only alert alarm left,
        // which proves tomorrow's was cancelled.
        await("the day after's alarm", () -> alarms(alert.getId() + "_" + weekdayIn(2)).size() == 1 && alertAlarmCount() == 1);
    }

    @Test
    public void aFullRescheduleLeavesDisabledAlertsSilent() throws Exception {
        DatabaseAlerts.insertDefaultAlerts(new String[]{"09:00", "18:00"});
        Alert disabled = DatabaseAlerts.getAlert("2");
        disabled.setEnabled(false);
        // Alert 2 is off in the database before the reschedule, so only alert 1's three alarms may
        // appear.
        DatabaseAlerts.setAlertEnabled(disabled);

        AlertScheduleService.requestAlertRescheduleAction();
        await("the enabled alert's alarms", () -> alarms("1_").size() == 3);
        // Three in total proves nothing was armed for alert 2 besides alert 1's alarms.
        assertEquals(3, alertAlarmCount());
    }

    @Test
    public void skippingTodayKeepsTomorrowsAlarms() throws Exception {
        clearOfMidnight();
        // 00:00 has passed today (its alarms are the next three days), 23:59 is still due today
        DatabaseAlerts.insertDefaultAlerts(new String[]{"00:00", "23:59"});
        AlertScheduleService.requestAlertRescheduleAction();
        await("3 days each", () -> alertAlarmCount() == 6);

        // The skip mark is stored first, then the service drops today's alarms.
        AlertPreferences.updateAlertSkipTime();
        AlertScheduleService.requestAlertsSkipForToday();
        // weekdayIn(0) is today's weekday, so this is the 23:59 alarm due today.
        await("today's 23:59 skipped", () -> alarms("2_" + weekdayIn(0)).isEmpty());
        assertEquals(3, alarms("1_").size());
        // Alert 1 keeps all three, none of which is today; alert 2 loses one, giving 3 + 2 = 5.
        assertEquals(2, alarms("2_").size());

        // a later full reschedule honours the skip as well
        AlertScheduleService.requestAlertRescheduleAction();
        // settle rather than await, because the expected state already holds; letting the workers
        // end gives a wrongly restored alarm the chance to show up.
        settle();
        assertTrue(alarms("2_" + weekdayIn(0)).isEmpty());
        assertEquals(5, alertAlarmCount());
    }

    @Test
    public void aSnoozeSurvivesReschedulesUntilAlertsAreSwitchedOff() throws Exception {
        // Option index 0; the exact delay does not matter here, only that the stored timestamp
        // matches the alarm.
        AlertPreferences.setSnoozeTimeOption(0);
        AlertScheduleService.requestSnoozeAlertScheduleAction();
        await("snooze alarm", () -> alarms("alert_snooze").size() == 1);
        long snoozeTime = alarms("alert_snooze").get(0).triggerAtTime;
        // The service stores the trigger time it used, which is what a later reschedule reads
        // back.
        assertEquals(snoozeTime, (long) AlertPreferences.getSnoozeTimestamp());

        // After every alarm is dropped, the reschedule must rebuild the snooze from the stored
        // timestamp, not from a fresh delay, hence the equal trigger times.
        cancelAll();
        AlertScheduleService.requestAlertRescheduleAction();
        await("snooze set again", () -> alarms("alert_snooze").size() == 1);
        assertEquals(snoozeTime, alarms("alert_snooze").get(0).triggerAtTime);

        // Only a preference write, yet it must cancel the snooze alarm and clear the timestamp, as
        // the checks below require.
        AlertPreferences.saveAlertsEnabledState(false);
        await("snooze cancelled", () -> alarms("alert_snooze").isEmpty());
        assertNull(AlertPreferences.getSnoozeTimestamp());
    }

    @Test
    public void theWatchdogReschedulesOnlyWhenItsMarkIsMissing() throws Exception {
        DatabaseAlerts.insertDefaultAlerts(new String[]{"12:00"});
        AlertScheduleService.requestWatchdogVerification();
        // With no mark stored, verification does a full reschedule: three alarms for the 12:00
        // alert plus the watchdog.
        await("full reschedule", () -> alertAlarmCount() == 3 && alarms("ALARM_WATCHDOG").size() == 1);
        // The watchdog's due time as the app stored it; the -1 default would only show up if the
        // key were missing.
        long mark = DataManager.getPreferences().getLong("nextAlertWatchdogUpdate", -1L);

        // a valid mark set less than an hour ago: nothing to do
        cancelAll();
        AlertScheduleService.requestWatchdogVerification();
        settle();
        assertTrue(alarms().isEmpty());

        // the same mark set long ago: only the watchdog alarm is armed again
        DataManager.getPreferences().edit().putLong("lastAlertWatchdogSchedule", System.currentTimeMillis() - 7200000L).commit();
        AlertScheduleService.requestWatchdogVerification();
        await("watchdog re-armed", () -> alarms("ALARM_WATCHDOG").size() == 1);
        // The re-armed watchdog reuses the stored mark rather than a new time.
        assertEquals(mark, alarms("ALARM_WATCHDOG").get(0).triggerAtTime);
        // The alert alarms cancelled above stay gone, since only the watchdog is armed again.
        assertEquals(0, alertAlarmCount());
    }

    @Test
    public void aNewAlertChannelFollowsTheVibrationSetting() {
        AlertPreferences.setVibrationEnabled(false);
        // Vibration is switched off before the channel is fetched, and the channel the app returns
        // must not vibrate.
        assertFalse(NotificationChannelManager.getAlertChannel(context()).shouldVibrate());
    }
}
