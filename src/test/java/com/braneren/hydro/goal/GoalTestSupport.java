package com.braneren.hydro.goal;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.braneren.hydro.AppTestSupport;
import com.braneren.hydro.R;
import com.braneren.hydro.database.DatabaseGoals;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.models.CalculatorData;
import com.braneren.hydro.models.UserGoal;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.services.DataService;
import com.braneren.hydro.ui.activities.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Shared set-up, waits and gestures for the goal, units and drinkware tests (not a test itself). */
final class GoalTestSupport extends AppTestSupport {

    private GoalTestSupport() {
    }

    /** A user who went through the intro: female, active, 65 kg, kg and ml, goal saved, alerts set. */
    static void userWithProfile() throws InterruptedException {
        CalculatorData data = new CalculatorData(1, 0);
        data.initWithDefaultValues();
        data.setGender(1);
        data.setLifeStyleChoice(0);
        data.setWeight(65f);
        DataService.requestUserGoalDataOperation(new UserGoal(UserValues.updateInstance(data)), 0);
        waitFor(DatabaseGoals::hasGoals);
        AlertPreferences.setAlertPlannerTimestamp();
        EventBus.getDefault().removeAllStickyEvents();
    }

    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fromSplash", true)).setup().get();
        idle();
        return main;
    }

    /** Opens a drawer entry of the main screen. */
    static void openFromDrawer(MainActivity main, int menuId) {
        click(main.findViewById(R.id.menu_button_list));
        click(main.findViewById(menuId));
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Picks an entry of a calculator row's spinner, as the dropdown does. */
    static void select(View root, int rowId, int position) {
        Spinner spinner = root.findViewById(rowId).findViewById(R.id.settings_row_spinner);
        spinner.setSelection(position);
        idleFor(100);
    }

    /** A tap on a list row. */
    static void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
