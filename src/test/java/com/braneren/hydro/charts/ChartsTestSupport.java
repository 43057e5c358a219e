package com.braneren.hydro.charts;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.braneren.hydro.AppTestSupport;
import com.braneren.hydro.R;
import com.braneren.hydro.database.Database;
import com.braneren.hydro.database.DatabaseGoals;
import com.braneren.hydro.managers.data.DataManager;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.ui.activities.MainActivity;
import com.braneren.hydro.ui.dialogs.DateDialog;
import com.wefika.horizontalpicker.HorizontalPicker;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalDate;

/** Data set-up and gestures for the charts and statistics tests (not a test itself). */
final class ChartsTestSupport extends AppTestSupport {

    private ChartsTestSupport() {
    }

    static String day(int daysAgo) {
        return DateToolkit.getPreviousDate(daysAgo);
    }

    /** A goal row as the goal calculator stores it, in ml; heightened activity adds 300. */
    static void goal(int daysAgo, float dailyGoal, float hotDayValue) {
        ContentValues goal = new ContentValues();
        goal.put("date", day(daysAgo));
        goal.put("dailyGoal", dailyGoal);
        goal.put("parameterState", 0);
        goal.put("hotDayValue", hotDayValue);
        goal.put("hightenedActivityValue", 300f);
        goal.put("unit", 0);
        Database.insertRow("goals", goal);
    }

    /** The hot-day toggle of that day on the main screen. */
    static void hotDay(int daysAgo) {
        DatabaseGoals.insertParamException(day(daysAgo), 1);
    }

    static void entry(String date, String time, float ml) {
        ContentValues entry = new ContentValues();
        entry.put("date", date);
        entry.put("time", time);
        entry.put("drinkware", 0);
        entry.put("capacity", ml);
        entry.put("unit", 0);
        Database.insertRow("entries", entry);
    }

    static void entry(int daysAgo, String time, float ml) {
        entry(day(daysAgo), time, ml);
    }

    /** A user who has set units (kg, ml) and planned alerts opens the main screen. */
    static ActivityController<MainActivity> startMain() {
        UserValues.updateInstance(1, 0, false);
        AlertPreferences.setAlertPlannerTimestamp();
        DataManager.setHintOverlayEnabled(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fromSplash", true)).setup();
        idle();
        return controller;
    }

    /** Taps the drawer item and returns the screen it shows. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T open(MainActivity main, int menuItem) {
        main.findViewById(menuItem).performClick();
        idle();
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The chart container of a chart page inflated in a plain activity, for driving BarChartManager directly. */
    static RelativeLayout chartContainer() {
        UserValues.updateInstance(1, 0, false);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View page = LayoutInflater.from(activity).inflate(R.layout.fragment_chart_page, null);
        return page.findViewById(R.id.chart_container);
    }

    /** Monday 0 to Sunday 6, as the statistics arrays are indexed. */
    static int weekday(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).getDayOfWeek().getValue() - 1;
    }

    static XYSeries series(View chartPage, int index) {
        RelativeLayout container = chartPage.findViewById(R.id.chart_container);
        return ((GraphicalView) container.getChildAt(0)).getDataset().getSeriesAt(index);
    }

    /** Moves the picker one item to the right per step, as the arrow key does, letting each scroll settle. */
    static void pickRight(HorizontalPicker picker, int steps) {
        for (int i = 0; i < steps; i++) {
            picker.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            for (int frame = 0; frame < 60; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                picker.computeScroll();
            }
            idle();
        }
    }

    /** Sets the open date dialog of the fragment to the date and confirms it. */
    static void pickDate(Fragment owner, String date) {
        DateDialog dialog = (DateDialog) owner.getChildFragmentManager().findFragmentByTag(DateDialog.class.toString());
        int[] parts = DateToolkit.getDateComponentsFromString(date);
        ((DatePicker) dialog.getView().findViewById(R.id.dialog_date)).updateDate(parts[0], parts[1], parts[2]);
        dialog.getView().findViewById(R.id.button_positive).performClick();
        idle();
    }
}
