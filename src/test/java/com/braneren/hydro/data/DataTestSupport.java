package com.braneren.hydro.data;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braneren.hydro.AppTestSupport;
import com.braneren.hydro.database.Database;
import com.braneren.hydro.managers.data.DataManager;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.models.actions.EntryDataOperationCompleted;
import com.braneren.hydro.models.actions.UserGoalOperationCompleted;
import com.braneren.hydro.models.events.UnitsRecalculatedEvent;
import com.braneren.hydro.ui.activities.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Shared set-up, waits and gestures for the data-area tests (not a test itself). */
public final class DataTestSupport extends AppTestSupport {

    private DataTestSupport() {
    }

    /** A user (kg, ml) who has a daily goal of the given ml from the date on, has set up alerts and has seen the hints. */
    static void userWithGoal(String date, float dailyGoal) {
        UserValues.updateInstance(1, 0, false);
        ContentValues goal = new ContentValues();
        goal.put("date", date);
        goal.put("dailyGoal", dailyGoal);
        goal.put("unit", 0);
        Database.insertRow("goals", goal);
        AlertPreferences.setAlertPlannerTimestamp();
        DataManager.setHintOverlayEnabled(false);
    }

    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Takes DataService's completions on its worker thread, before the screen's handlers consume them. */
    public static final class Completions {
        final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();

        @Subscribe
        public void on(EntryDataOperationCompleted event) {
            events.add(event);
        }

        @Subscribe
        public void on(UserGoalOperationCompleted event) {
            events.add(event);
        }

        @Subscribe
        public void on(UnitsRecalculatedEvent event) {
            events.add(event);
        }
    }

    private static final Completions completions = new Completions();

    static void watch() {
        EventBus.getDefault().register(completions);
    }

    /** Waits for the completion of the next data operation, then for the work it set off to end. */
    static <T> T await(Class<T> type) throws InterruptedException {
        Object event = completions.events.poll(5, TimeUnit.SECONDS);
        if (!type.isInstance(event)) {
            fail("no " + type.getSimpleName() + ": " + event);
        }
        settle();
        return type.cast(event);
    }

    /** A finger on the list's row: a tap, or held past the long-press delay. */
    static void touch(RecyclerView list, int position, boolean hold) {
        // a pause: the list lays out its new rows, and two taps are not taken for a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The app keeps the database helper, data cache and EventBus in statics: reset them between tests. */
    static void reset() {
        EventBus.getDefault().unregister(completions);
        completions.events.clear();
        clearAppState();
    }
}
