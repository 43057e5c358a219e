package com.braneren.hydro.alerts;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.braneren.hydro.AppTestSupport;
import com.braneren.hydro.database.Database;
import com.braneren.hydro.managers.data.DataManager;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.toolkits.DateToolkit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Set-up, waits and alarm look-ups shared by the alert tests (not a test itself). */
final class AlertTestSupport extends AppTestSupport {

    private static final List<ActivityController<?>> started = new ArrayList<>();

    private AlertTestSupport() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A returning user: today's goal is set, the alerts were planned once and the hints were seen. */
    static void userWithGoal() {
        UserValues.updateInstance(0, 0, false);
        ContentValues goal = new ContentValues();
        goal.put("date", DateToolkit.getCurrentDate());
        goal.put("dailyGoal", 2100f);
        goal.put("unit", 0);
        Database.insertRow("goals", goal);
        AlertPreferences.setAlertPlannerTimestamp();
        DataManager.setHintOverlayEnabled(false);
    }

    static <T extends FragmentActivity> T start(ActivityController<T> controller) {
        started.add(controller);
        controller.setup();
        idle();
        return controller.get();
    }

    /** A click the way a finger gives it: the view is pressed meanwhile. */
    static void press(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        idle();
    }

    /** Waits for the app's worker threads (DataService, AlertScheduleService) to bring the condition, then to end. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                settle();
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    static List<ScheduledAlarm> alarms() {
        AlarmManager manager = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        return new ArrayList<>(shadowOf(manager).getScheduledAlarms());
    }

    static Intent intentOf(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    /** The alarms whose action starts with the prefix, e.g. "3_" for alert 3 or "alert_snooze". */
    static List<ScheduledAlarm> alarms(String actionPrefix) {
        List<ScheduledAlarm> result = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms()) {
            String action = intentOf(alarm).getAction();
            if (action != null && action.startsWith(actionPrefix)) {
                result.add(alarm);
            }
        }
        return result;
    }

    /** Alarms of alerts (actions "id_weekday"), leaving out snooze, repeat and watchdog. */
    static int alertAlarmCount() {
        int count = 0;
        for (ScheduledAlarm alarm : alarms()) {
            if (intentOf(alarm).hasExtra("id")) {
                count++;
            }
        }
        return count;
    }

    /** Chooses an item of the popup menu on screen. */
    static void chooseMenuItem(int id) {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = findList(window.getContentView());
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((MenuItem) adapter.getItem(i)).getItemId() == id) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
            }
        }
        idle();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** The app keeps its database helper, data cache and EventBus in statics: clear them between tests. */
    static void reset() {
        settle();
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        started.clear();
        clearAppState();
    }
}
