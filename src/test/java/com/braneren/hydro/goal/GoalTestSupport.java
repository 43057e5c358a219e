package com.braneren.hydro.goal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.R;
import com.braneren.hydro.database.Database;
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
import java.util.function.BooleanSupplier;

/** Shared set-up, waits and gestures for the goal, units and drinkware tests (not a test itself). */
final class GoalTestSupport {

    private GoalTestSupport() {
    }

    /** The app keeps the database helper, data cache and EventBus in statics: start each test clean. */
    static void reset() {
        Database.closeInstance();
        HydroApplication.clearDataCache();
        EventBus.getDefault().removeAllStickyEvents();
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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks, then lets ButterKnife's debounce re-enable clicks. */
    static void click(View view) {
        view.performClick();
        idle();
    }

    /** Waits for DataService's worker thread, running the main looper meanwhile. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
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

    /** The shown fragment of a class anywhere under the manager (dialogs sit in child managers). */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        idle();
        for (Fragment fragment : manager.getFragments()) {
            if (!fragment.isAdded()) {
                continue;
            }
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
