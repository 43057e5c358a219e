/*
 * Drives the reminder path end to end under Robolectric. A boot or package-replaced broadcast
 * makes the app arm every alert's alarms, the test fires one through the shadow alarm manager, and
 * then it inspects the posted notification and uses its snooze action, delete intent and content
 * intent. setUp gives each test a user with a goal and two alerts, so a full schedule is six alert
 * alarms, three per alert. Each step that hands work to the app's worker threads is followed by
 * await, which polls until the expected alarms appear.
 */
package com.braneren.hydro.alerts;

import static com.braneren.hydro.alerts.AlertTestSupport.alarms;
import static com.braneren.hydro.alerts.AlertTestSupport.alertAlarmCount;
import static com.braneren.hydro.alerts.AlertTestSupport.await;
import static com.braneren.hydro.alerts.AlertTestSupport.context;
import static com.braneren.hydro.alerts.AlertTestSupport.idle;
import static com.braneren.hydro.alerts.AlertTestSupport.intentOf;
import static com.braneren.hydro.alerts.AlertTestSupport.settle;
import static com.braneren.hydro.alerts.AlertTestSupport.userWithGoal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.braneren.hydro.database.DatabaseAlerts;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

/** Reminders ring: alarms per alert, the notification, snooze, repeat, dismiss, open, reschedules. */
@RunWith(RobolectricTestRunner.class)
public class AlertReminderTest {

    /**
     * Shadows let the tests read and fire scheduled alarms and read posted notifications without a
     * device.
     */
    private ShadowAlarmManager alarmManager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        userWithGoal();
        // Two alerts, so a full reschedule yields six alert alarms (2 alerts x 3).
        DatabaseAlerts.insertDefaultAlerts(new String[]{"09:00", "15:00"});
        alarmManager = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() throws InterruptedException {
        AlertTestSupport.reset();
    }

    private static void broadcast(String action) {
        // setPackage limits delivery to this app's receivers; idle then runs the main looper so
        // the receiver has run before the caller checks anything.
        context().sendBroadcast(new Intent(action).setPackage(context().getPackageName()));
        idle();
    }

    /** Boot sets every alert's alarms; the first one rings. */
    private Notification ring() throws InterruptedException {
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        // Six is both alerts with three alarms each; waiting here keeps the fire below from racing
        // the worker thread that arms them.
        await("boot reschedule", () -> alertAlarmCount() == 6);
        fire(alarmManager.peekNextScheduledAlarm());
        // Null when nothing was posted under this id, which is what the callers assert against.
        return notifications.getNotification(1021);
    }

    private void fire(ScheduledAlarm alarm) {
        alarmManager.fireAlarm(alarm);
        idle();
    }

    @Test
    public void anAlarmShowsTheNotificationAndSnoozeBringsItBack() throws Exception {
        // Option index 3 gives a 15 minute delay, as the action title and the trigger window below
        // both show.
        AlertPreferences.setSnoozeTimeOption(3);
        Notification notification = ring();

        assertNotNull(notification);
        assertEquals("hydrolite_alert", notification.getChannelId());
        assertEquals("Time to drink water", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("0% of today's goal", notification.extras.getString(Notification.EXTRA_SUMMARY_TEXT));
        assertEquals(1, notification.actions.length);
        assertEquals("Snooze 15 min", notification.actions[0].title.toString());

        // Taken before send so the window can be bounded: the trigger must be 15 minutes, 900,000
        // ms, plus at most five seconds of test run time after this moment.
        long snoozedAt = System.currentTimeMillis();
        notification.actions[0].actionIntent.send();
        idle();
        await("snooze alarm", () -> !alarms("alert_snooze").isEmpty());
        // Snoozing also takes the notification away.
        assertEquals(0, notifications.size());
        long snoozeTime = alarms("alert_snooze").get(0).triggerAtTime;
        assertTrue(snoozeTime - snoozedAt >= 15 * 60000L && snoozeTime - snoozedAt < 15 * 60000L + 5000L);

        // the snoozed reminder rings again, and the stored snooze is cleared
        fire(alarms("alert_snooze").get(0));
        assertNotNull(notifications.getNotification(1021));
        assertNull(AlertPreferences.getSnoozeTimestamp());
    }

    @Test
    public void repeatRingsUpToTheRepeatCountAndDismissStopsIt() throws Exception {
        // Two repeats: the loop expects the extras 1 and 2 in turn, then no third repeat alarm.
        AlertPreferences.setAlertRepeatCount(2);
        ring();
        for (int repeat = 1; repeat <= 2; repeat++) {
            await("repeat alarm", () -> !alarms("alert_repeat").isEmpty());
            ScheduledAlarm alarm = alarms("alert_repeat").get(0);
            // Each repeat alarm carries its running count, so the first holds 1 and the second 2.
            assertEquals(repeat, intentOf(alarm).getIntExtra("repeatCount", 0));
            ((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            fire(alarm);
            // The notification was cancelled just before firing, so finding it now proves this
            // repeat posted it again.
            assertNotNull(notifications.getNotification(1021));
        }
        // settle waits for the worker threads to end, so an empty list means no third repeat was
        // armed, not one still pending.
        settle();
        assertTrue(alarms("alert_repeat").isEmpty());

        // ringing again arms a repeat, dismissing the notification cancels it
        Notification notification = ring();
        await("repeat alarm", () -> !alarms("alert_repeat").isEmpty());
        // deleteIntent is what the system sends when the user swipes the notification away.
        notification.deleteIntent.send();
        idle();
        await("repeat cancelled", () -> alarms("alert_repeat").isEmpty());
    }

    @Test
    public void tappingTheNotificationOpensTheMainScreen() throws Exception {
        // contentIntent is the tap target; the shadow application records the activity start
        // instead of launching it.
        ring().contentIntent.send();
        idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The launch must carry fromNotification as true; false is only the fallback when the
        // extra is absent, so a missing extra fails the check.
        assertTrue(started.getBooleanExtra("fromNotification", false));
    }

    @Test
    public void packageReplacedAndTheWatchdogRescheduleAll() throws Exception {
        // The same full reschedule as after boot, but it must also arm one watchdog alarm.
        broadcast(Intent.ACTION_MY_PACKAGE_REPLACED);
        await("reschedule after update", () -> alertAlarmCount() == 6 && alarms("ALARM_WATCHDOG").size() == 1);
        ScheduledAlarm watchdog = alarms("ALARM_WATCHDOG").get(0);
        // The watchdog lies more than 23 hours (82,800,000 ms) ahead of now.
        assertTrue(watchdog.triggerAtTime > System.currentTimeMillis() + 23 * 3600000L);

        // alarms lost meanwhile come back when the watchdog rings
        for (ScheduledAlarm alarm : alarms("1_")) {
            ((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        }
        // Alert 1's three alarms are gone and alert 2's three remain.
        assertEquals(3, alertAlarmCount());
        fire(watchdog);
        // Firing the watchdog restores all six and leaves exactly one watchdog alarm, not a new
        // one beside the old.
        await("reschedule by the watchdog", () -> alertAlarmCount() == 6 && alarms("ALARM_WATCHDOG").size() == 1);
    }
}
