/*
 * Exercises the alerts screen inside MainActivity and checks each user action against both the
 * database and the scheduled alarms. openAlertsScreen sets up a returning user, starts the
 * activity and opens the screen from the menu. row and pickTime drive the RecyclerView and the
 * time dialog. Every change is followed by await, because the database write and the rescheduling
 * run on worker threads. The shown alert ids run from 1 in insertion order, and alert alarms carry
 * the action id_weekday, so a prefix such as 1_ or 1_0 picks out one alert or one of its days.
 */
package com.braneren.hydro.alerts;

import static com.braneren.hydro.alerts.AlertTestSupport.alarms;
import static com.braneren.hydro.alerts.AlertTestSupport.alertAlarmCount;
import static com.braneren.hydro.alerts.AlertTestSupport.await;
import static com.braneren.hydro.alerts.AlertTestSupport.click;
import static com.braneren.hydro.alerts.AlertTestSupport.find;
import static com.braneren.hydro.alerts.AlertTestSupport.idle;
import static com.braneren.hydro.alerts.AlertTestSupport.intentOf;
import static com.braneren.hydro.alerts.AlertTestSupport.press;
import static com.braneren.hydro.alerts.AlertTestSupport.settle;
import static com.braneren.hydro.alerts.AlertTestSupport.start;
import static com.braneren.hydro.alerts.AlertTestSupport.userWithGoal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.braneren.hydro.R;
import com.braneren.hydro.database.DatabaseAlerts;
import com.braneren.hydro.models.Alert;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.ui.activities.MainActivity;
import com.braneren.hydro.ui.dialogs.ConfirmationDialog;
import com.braneren.hydro.ui.dialogs.TimeDialog;
import com.braneren.hydro.ui.fragments.AlertsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The alerts screen, opened from the drawer of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AlertsScreenTest {

    private MainActivity main;
    private AlertsFragment screen;

    @After
    public void tearDown() throws InterruptedException {
        AlertTestSupport.reset();
    }

    private void openAlertsScreen() {
        // Any alerts a test needs are inserted before this call, so the screen lists them on first
        // load.
        userWithGoal();
        main = start(Robolectric.buildActivity(MainActivity.class));
        click(main.findViewById(R.id.menu_alerts));
        screen = find(main.getSupportFragmentManager(), AlertsFragment.class);
    }

    private RecyclerView list() {
        return screen.getView().findViewById(R.id.alert_recycler_view);
    }

    private View row(int position) {
        RecyclerView list = list();
        // The list has no real window here, so it is measured and laid out by hand at 1080 by 1920
        // pixels; without a layout no view holders exist and the lookup returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void pickTime(int hour, int minute) {
        // The dialog belongs to the alerts fragment, so it is found in the child fragment manager.
        TimeDialog dialog = find(screen.getChildFragmentManager(), TimeDialog.class);
        TimePicker picker = dialog.getView().findViewById(R.id.dialog_time);
        picker.setHour(hour);
        picker.setMinute(minute);
        click(dialog.getView().findViewById(R.id.button_positive));
    }

    @Test
    public void addingAndEditingAnAlertMovesItsAlarms() throws Exception {
        openAlertsScreen();
        // With no alerts stored, the empty view shows.
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.alert_view_empty).getVisibility());

        click(screen.getView().findViewById(R.id.add_alert_button));
        pickTime(9, 30);
        // The new alert gets id 1 and three alarms.
        await("the new alert's alarms", () -> alertAlarmCount() == 3);
        assertEquals(1, list().getAdapter().getItemCount());
        Alert alert = DatabaseAlerts.getAlert("1");
        assertEquals("09:30", alert.getTime());
        assertEquals("Every day", ((TextView) row(0).findViewById(R.id.alert_weekdays)).getText().toString());

        click(row(0).findViewById(R.id.alert_time));
        pickTime(10, 15);
        // The string must be exactly 10:15, so no alarm at 09:30 may be left.
        await("alarms at the new time", () -> alarmTimes().equals("10:15"));
        assertEquals("10:15", DatabaseAlerts.getAlert("1").getTime());

        // weekdays: expand the row, switch Monday off
        click(row(0).findViewById(R.id.alert_expandable_views_toggle));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.alert_expandable_views).getVisibility());
        // Monday is index 0 both in the weekday array and in the action 1_0.
        press(row(0).findViewById(R.id.weekday_mon));
        await("Monday switched off", () -> !DatabaseAlerts.getAlert("1").getWeekdays()[0]);
        assertTrue(AlertTestSupport.alarms("1_0").isEmpty());
        assertEquals("Tue, Wed, Thu, Fri, Sat, Sun", ((TextView) row(0).findViewById(R.id.alert_weekdays)).getText().toString());
    }

    private static String alarmTimes() {
        // Collects each distinct HH:mm among the alert alarms, comma separated, in the order
        // found; three alarms at 10:15 give 10:15, while one left at 09:30 would add 09:30 before
        // or after it.
        StringBuilder times = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        for (ScheduledAlarm alarm : alarms()) {
            if (intentOf(alarm).hasExtra("id")) {
                calendar.setTimeInMillis(alarm.triggerAtTime);
                String time = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                if (times.indexOf(time) < 0) {
                    times.append(times.length() > 0 ? "," : "").append(time);
                }
            }
        }
        return times.toString();
    }

    @Test
    public void disablingAndRemovingAlertsCancelsTheirAlarms() throws Exception {
        DatabaseAlerts.insertDefaultAlerts(new String[]{"08:00", "12:00", "16:00"});
        openAlertsScreen();
        // the main screen's watchdog check found no schedule: the three alerts ring every day
        await("3 alerts x 3 days", () -> alertAlarmCount() == 9);

        // Row 0 is the 08:00 alert, id 1.
        press(row(0).findViewById(R.id.alert_enabled));
        await("08:00 disabled", () -> AlertTestSupport.alarms("1_").isEmpty());
        assertFalse(DatabaseAlerts.getAlert("1").isEnabled());
        // A disabled row is drawn at half opacity, compared here with zero tolerance.
        assertEquals(0.5f, row(0).getAlpha(), 0f);

        // remove one: long press, confirm
        row(1).performLongClick();
        idle();
        ConfirmationDialog confirmation = find(screen.getChildFragmentManager(), ConfirmationDialog.class);
        assertEquals("Do you want to remove this alert?", ((TextView) confirmation.getView().findViewById(R.id.dialog_text)).getText().toString());
        click(confirmation.getView().findViewById(R.id.button_positive));
        await("12:00 removed", () -> list().getAdapter().getItemCount() == 2 && AlertTestSupport.alarms("2_").isEmpty());
        assertNull(DatabaseAlerts.getAlert("2"));
        // Only alert 3's three alarms remain: alert 1 is off and alert 2 is gone.
        assertEquals(3, alertAlarmCount());

        // remove all from the menu
        click(screen.getView().findViewById(R.id.button_menu));
        // The menu opens as a popup; chooseMenuItem finds the list inside it and clicks the item
        // with this id.
        AlertTestSupport.chooseMenuItem(R.id.menu_alerts_remove_all);
        await("all removed", () -> list().getAdapter().getItemCount() == 0 && alertAlarmCount() == 0);
        assertEquals(0, DatabaseAlerts.countAlerts());
    }

    @Test
    public void theMasterSwitchCancelsAndRestoresEveryAlarm() throws Exception {
        DatabaseAlerts.insertDefaultAlerts(new String[]{"08:00", "20:00"});
        openAlertsScreen();
        View toggle = screen.getView().findViewById(R.id.button_toggle_alerts);
        // Selected means alerts are on at the start.
        assertTrue(toggle.isSelected());

        click(toggle);
        assertFalse(AlertPreferences.areAlertsEnabled());
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.alerts_overlay).getVisibility());
        assertFalse(screen.getView().findViewById(R.id.button_settings).isEnabled());
        // Waiting for the workers to end, not for a condition, because zero may already hold while
        // a schedule is still running.
        settle();
        assertEquals(0, alertAlarmCount());
        // Switching alerts off drops the watchdog too.
        assertTrue(AlertTestSupport.alarms("ALARM_WATCHDOG").isEmpty());

        click(toggle);
        // Turning alerts back on restores both alerts' six alarms and exactly one watchdog.
        await("alarms back", () -> alertAlarmCount() == 6);
        assertEquals(1, AlertTestSupport.alarms("ALARM_WATCHDOG").size());
    }

    @Test
    public void addingPastTheLimitIsRefused() throws Exception {
        String[] times = new String[50];
        for (int i = 0; i < times.length; i++) {
            // Four times an hour from 06:00: i = 0 gives 06:00, i = 5 gives 07:15, and i = 49
            // gives 18:15, so all 50 times differ.
            times[i] = String.format("%02d:%02d", 6 + i / 4, (i % 4) * 15);
        }
        DatabaseAlerts.insertDefaultAlerts(times);
        openAlertsScreen();

        click(screen.getView().findViewById(R.id.add_alert_button));
        // The 51st add is refused with a toast, and no time dialog opens.
        assertEquals("You can have at most 50 alerts.", ShadowToast.getTextOfLatestToast());
        assertNull(find(screen.getChildFragmentManager(), TimeDialog.class));
    }
}
