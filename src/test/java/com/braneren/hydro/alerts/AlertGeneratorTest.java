/*
 * Exercises AlertGeneratorFragment under Robolectric in two ways. From the splash, for a user with
 * a goal but no alerts, confirming writes the alerts and moves on to MainActivity. From the alerts
 * screen's menu, confirming asks first and then replaces the existing alerts. Times are set
 * through LimitedTimeDialog's picker. Results are checked in the alerts table, read in time order,
 * and in the scheduled alarm count. AlertTestSupport.reset runs after each test.
 */
package com.braneren.hydro.alerts;

import static com.braneren.hydro.alerts.AlertTestSupport.alertAlarmCount;
import static com.braneren.hydro.alerts.AlertTestSupport.await;
import static com.braneren.hydro.alerts.AlertTestSupport.click;
import static com.braneren.hydro.alerts.AlertTestSupport.find;
import static com.braneren.hydro.alerts.AlertTestSupport.settle;
import static com.braneren.hydro.alerts.AlertTestSupport.start;
import static com.braneren.hydro.alerts.AlertTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.braneren.hydro.Hydro;
import com.braneren.hydro.R;
import com.braneren.hydro.database.Database;
import com.braneren.hydro.database.DatabaseAlerts;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.ui.activities.MainActivity;
import com.braneren.hydro.ui.dialogs.ConfirmationDialog;
import com.braneren.hydro.ui.dialogs.LimitedTimeDialog;
import com.braneren.hydro.ui.fragments.AlertGeneratorFragment;
import com.braneren.hydro.ui.fragments.AlertsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The alert generator, in the start-up flow and from the alerts screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class AlertGeneratorTest {

    @After
    public void tearDown() throws InterruptedException {
        AlertTestSupport.reset();
    }

    /**
     * Taps a from or to button, sets the picker in the dialog opened under the fragment's child
     * manager to the given hour with minute 0, and confirms it, so each picked time is a whole
     * hour.
     */
    private static void pick(Fragment generator, int button, int hour) {
        click(generator.getView().findViewById(button));
        LimitedTimeDialog dialog = find(generator.getChildFragmentManager(), LimitedTimeDialog.class);
        TimePicker picker = dialog.getView().findViewById(R.id.dialog_time);
        picker.setHour(hour);
        picker.setMinute(0);
        click(dialog.getView().findViewById(R.id.button_positive));
    }

    /**
     * Opens the alerts tab, then its menu, then picks the generator item. Returns the generator
     * found under the activity's manager, or null if it did not open.
     */
    private static AlertGeneratorFragment openFromTheAlertsMenu(MainActivity main) {
        click(main.findViewById(R.id.menu_alerts));
        AlertsFragment alerts = find(main.getSupportFragmentManager(), AlertsFragment.class);
        click(alerts.getView().findViewById(R.id.button_menu));
        AlertTestSupport.chooseMenuItem(R.id.menu_alerts_generator);
        return find(main.getSupportFragmentManager(), AlertGeneratorFragment.class);
    }

    /**
     * Joins the time column of every alert row, in queryAlertsByTime order, with single spaces,
     * e.g. "09:00 10:00". The cursor is closed afterwards.
     */
    private static String alertTimes() {
        StringBuilder times = new StringBuilder();
        HashCursor cursor = DatabaseAlerts.queryAlertsByTime();
        while (cursor.moveToNext()) {
            times.append(times.length() > 0 ? " " : "").append(cursor.getString("time"));
        }
        cursor.close();
        return times.toString();
    }

    @Test
    public void atStartUpSevenAlertsFromEightToEightAreTwoHoursApart() throws Exception {
        // a user with a goal who has not planned alerts yet
        UserValues.updateInstance(0, 0, false);
        // The goal row for today is inserted directly, so no alert plan exists and the splash
        // shows the generator.
        ContentValues goal = new ContentValues();
        goal.put("date", DateToolkit.getCurrentDate());
        goal.put("dailyGoal", 2100f);
        goal.put("unit", 0);
        Database.insertRow("goals", goal);

        Hydro hydro = start(Robolectric.buildActivity(Hydro.class));
        settle();
        AlertGeneratorFragment generator = find(hydro.getSupportFragmentManager(), AlertGeneratorFragment.class);
        View root = generator.getView();
        // Back is hidden in the start-up flow, while the menu route shows it (second test).
        assertEquals(View.GONE, root.findViewById(R.id.button_back).getVisibility());
        // 10:00 to 18:00 by default: one alert per whole hour
        assertEquals("9", ((EditText) root.findViewById(R.id.input_alert_count)).getText().toString());

        // From 08:00 to 20:00, a request for 99 alerts is cut to the maximum of 50, with a toast.
        pick(generator, R.id.button_time_from, 8);
        pick(generator, R.id.button_time_to, 20);
        ((EditText) root.findViewById(R.id.input_alert_count)).setText("99");
        assertEquals("At most 50 alerts fit between these times.", ShadowToast.getTextOfLatestToast());
        assertEquals("50", ((EditText) root.findViewById(R.id.input_alert_count)).getText().toString());
        ((EditText) root.findViewById(R.id.input_alert_count)).setText("7");
        // With 7 alerts the 2100 ml goal splits into 2100 / 7 = 300 ml per alert.
        assertEquals("2100 ml", text(root, R.id.label_water_total));
        assertEquals("300 ml", text(root, R.id.label_alert_water));

        click(root.findViewById(R.id.button_confirm));
        await("the start goes on to the main screen", () -> shadowOf(hydro).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(hydro).getNextStartedActivity().getComponent().getClassName());
        // Seven alerts over the 12 hours from 08:00 to 20:00, both ends included, fall 12 / 6 = 2
        // h apart.
        assertEquals("08:00 10:00 12:00 14:00 16:00 18:00 20:00", alertTimes());
        // The alarms are set after the start moves on, so their count is awaited rather than
        // asserted.
        await("7 alerts x 3 days", () -> alertAlarmCount() == 21);
    }

    @Test
    public void fromTheAlertsMenuItReplacesTheAlertsAfterConfirmation() throws Exception {
        AlertTestSupport.userWithGoal();
        DatabaseAlerts.insertDefaultAlerts(new String[]{"07:15", "13:45"});
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        // Two seeded alerts with three days of alarms each give 2 × 3 = 6.
        await("the old alerts' alarms", () -> alertAlarmCount() == 6);
        AlertGeneratorFragment generator = openFromTheAlertsMenu(main);
        View root = generator.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.button_back).getVisibility());
        pick(generator, R.id.button_time_from, 9);
        pick(generator, R.id.button_time_to, 12);
        click(root.findViewById(R.id.checkbox_whole_hour_only));
        // Whole hours only, from 09:00 to 12:00, gives 09, 10, 11 and 12. That is a fixed count of
        // four, so the increase button is disabled.
        assertEquals("4", ((EditText) root.findViewById(R.id.input_alert_count)).getText().toString());
        assertFalse(root.findViewById(R.id.button_increase).isEnabled());

        click(root.findViewById(R.id.button_confirm));
        ConfirmationDialog confirmation = find(generator.getChildFragmentManager(), ConfirmationDialog.class);
        assertEquals("Your current alerts will be replaced by the new ones. Continue?", text(confirmation.getView(), R.id.dialog_text));
        click(confirmation.getView().findViewById(R.id.button_positive));

        await("the generator closes", () -> find(main.getSupportFragmentManager(), AlertGeneratorFragment.class) == null);
        // The seeded 07:15 and 13:45 are gone, and only the four new times remain.
        assertEquals("09:00 10:00 11:00 12:00", alertTimes());
        // the replaced alerts ring no more
        await("only the new alerts' alarms", () -> alertAlarmCount() == 12);
        // The 12 alarms left are 4 new alerts × 3 days, and none is under the 1_ or 2_ prefix.
        assertTrue(AlertTestSupport.alarms("1_").isEmpty() && AlertTestSupport.alarms("2_").isEmpty());
    }

    @Test
    public void wholeHoursModeKeepsTheCountLockedWhenTheScreenIsRecreated() throws Exception {
        AlertTestSupport.userWithGoal();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = start(controller);
        click(openFromTheAlertsMenu(main).getView().findViewById(R.id.checkbox_whole_hour_only));

        // recreate() rebuilds the activity from saved state, and the generator must come back with
        // the count field and increase button still disabled.
        controller.recreate();
        settle();
        View root = find(controller.get().getSupportFragmentManager(), AlertGeneratorFragment.class).getView();
        assertFalse(root.findViewById(R.id.input_alert_count).isEnabled());
        assertFalse(root.findViewById(R.id.button_increase).isEnabled());
    }
}
