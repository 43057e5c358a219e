/*
 * Drives MainActivity under Robolectric for a user whose values and goal are saved before each
 * test, and checks what the main screen shows and how it reacts. setUpUser stores the user through
 * DataService and waits for the goal row. start launches the activity with the splash extra, and
 * click, tap and tapCup act on views and then flush posted work. Where the screen changes only
 * after a data write, waitFor polls a condition instead of asserting at once. close tears the
 * activity down after each test.
 */
package com.braneren.hydro.ui.activities;

import static com.braneren.hydro.AppTestSupport.clearAppState;
import static com.braneren.hydro.AppTestSupport.clearOfMidnight;
import static com.braneren.hydro.AppTestSupport.idle;
import static com.braneren.hydro.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braneren.hydro.R;
import com.braneren.hydro.database.DatabaseAlerts;
import com.braneren.hydro.database.DatabaseGoals;
import com.braneren.hydro.managers.AppVersioningManager;
import com.braneren.hydro.managers.data.DataManager;
import com.braneren.hydro.models.Alert;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.models.CalculatorData;
import com.braneren.hydro.models.UserGoal;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.services.DataService;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.ui.dialogs.AppRatingReminderDialog;
import com.braneren.hydro.ui.dialogs.AppUpdateDialog;
import com.braneren.hydro.ui.dialogs.ConfirmationDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/**
 * The main screen of a user who has set units, a goal (750 ml) and alerts, as the splash starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Saves a 70 kg profile as the user's values and goal. That write has not finished when the
     * request returns, so waitFor blocks until DatabaseGoals reports a goal, and only then is the
     * alert planner stamped.
     */
    @Before
    public void setUpUser() throws InterruptedException {
        // today's upcoming alert (23:59) must still be due, and today must last through each test
        clearOfMidnight();
        clearAppState();
        CalculatorData data = new CalculatorData(0, 0);
        data.initWithDefaultValues();
        data.setGender(0);
        data.setWeight(70f);
        data.setLifeStyleChoice(0);
        DataService.requestUserGoalDataOperation(new UserGoal(UserValues.updateInstance(data)), 0);
        waitFor(DatabaseGoals::hasGoals);
        AlertPreferences.setAlertPlannerTimestamp();
    }

    @After
    public void close() {
        // controller is still null when setup or a step before start() threw. The guard keeps
        // close from hiding that failure behind a NullPointerException.
        if (controller != null) controller.pause().stop().destroy();
    }

    private void start() {
        // setup() takes the activity through create, start and resume. The fromSplash extra marks
        // the launch as coming from the splash screen.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fromSplash", true)).setup();
        main = controller.get();
        idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /**
     * Hits a list row by touch rather than performClick: a down and an up 50 ms apart at the
     * centre of the child at that index. For example, a row at left 0, width 200, top 100, height
     * 60 is hit at (100, 130). The index counts laid-out children, not adapter positions.
     */
    private static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private void tapCup(int position, String totalAfter) throws InterruptedException {
        tap(main.findViewById(R.id.drinkware_template_recycler_view), position);
        // The total label changes only after the drink is saved, so this waits for the expected
        // text instead of reading it at once.
        waitFor(() -> totalAfter.equals(text(R.id.label_daily_total)));
    }

    @Test
    public void showsTheDaySummaryWithStaticWaterAndAFirstRunHint() {
        start();

        assertEquals("Today", text(R.id.label_date));
        assertEquals("750 ml", text(R.id.label_daily_goal));
        assertEquals("0 ml", text(R.id.label_daily_total));
        assertEquals("750 ml", text(R.id.label_daily_remaining));
        assertEquals("0%", text(R.id.label_goal_percentage));
        // The still water image has a drawable while the animation placeholder is hidden.
        assertNotNull(((android.widget.ImageView) main.findViewById(R.id.static_water_view)).getDrawable());
        assertEquals(View.GONE, main.findViewById(R.id.water_animation_placeholder).getVisibility());
        assertFalse(text(R.id.daily_water_label_6).isEmpty());

        // On fresh state the hint overlay shows. One click hides it and turns the stored hint flag
        // off.
        assertEquals(View.VISIBLE, main.findViewById(R.id.hint_overlay).getVisibility());
        click(R.id.hint_overlay);
        assertEquals(View.GONE, main.findViewById(R.id.hint_overlay).getVisibility());
        assertFalse(DataManager.isHintOverlayEnabled());
    }

    @Test
    public void arrowsMoveBetweenDaysButNotPastTodayAndAHotDayRaisesOnlyThatDaysGoal() throws InterruptedException {
        start();

        // Today is the latest day, so the right arrow only shows the swipe error toast and the
        // date stays on today.
        click(R.id.arrow_date_right);
        assertEquals(main.getString(R.string.date_swipe_error), ShadowToast.getTextOfLatestToast());
        click(R.id.arrow_date_left);
        assertEquals("Yesterday", text(R.id.label_date));

        click(R.id.toggle_hot_day);
        // The goal is recomputed after the toggle, so the test waits for it to leave 750 ml rather
        // than expecting a fixed number.
        waitFor(() -> !"750 ml".equals(text(R.id.label_daily_goal)));
        assertTrue(main.findViewById(R.id.toggle_hot_day).isSelected());

        // Back on today the goal is 750 ml again and the toggle is off, which shows the hot day
        // raised yesterday's goal alone.
        click(R.id.arrow_date_right);
        assertEquals("Today", text(R.id.label_date));
        waitFor(() -> "750 ml".equals(text(R.id.label_daily_goal)));
        assertFalse(main.findViewById(R.id.toggle_hot_day).isSelected());
    }

    @Test
    public void reachingTheGoalOffersToSkipTheRestOfTodaysAlerts() throws InterruptedException {
        start();

        // As the totals show, the cup at index 5 adds 500 ml per tap: 0 to 500 to 1000 ml. That
        // passes the 750 ml goal and brings up the offer.
        tapCup(5, "500 ml");
        tapCup(5, "1000 ml");
        assertEquals(View.VISIBLE, main.findViewById(R.id.image_goal_percentage).getVisibility());
        // Dialogs are looked up by the tag their class's toString gives, e.g. "class
        // com.braneren.hydro.ui.dialogs.ConfirmationDialog".
        ConfirmationDialog offer = (ConfirmationDialog) main.getSupportFragmentManager().findFragmentByTag(ConfirmationDialog.class.toString());
        assertEquals(main.getString(R.string.goal_alarm_confirmation), ((TextView) offer.getView().findViewById(R.id.dialog_text)).getText().toString());

        offer.getView().findViewById(R.id.button_positive).performClick();
        idle();
        assertNotNull(AlertPreferences.getSkipTimestamp());
    }

    @Test
    public void tappingTodaysUpcomingAlertSkipsIt() throws InterruptedException {
        // The alert is saved and awaited before start, so the first layout already lists it.
        DataService.requestAlertDataOperation(new Alert("23:59"), 0);
        waitFor(() -> DatabaseAlerts.countActiveAlerts() == 1);
        start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.container_alerts).getVisibility());

        tap(main.findViewById(R.id.alert_recycler_view), 0);
        ConfirmationDialog skip = (ConfirmationDialog) main.getSupportFragmentManager().findFragmentByTag(ConfirmationDialog.class.toString());
        skip.getView().findViewById(R.id.button_positive).performClick();
        waitFor(() -> main.findViewById(R.id.container_alerts).getVisibility() == View.GONE);
        // Skipping adds exactly one entry to the skip set and leaves no upcoming alert, so the
        // container is hidden.
        assertEquals(1, AlertPreferences.getAlertSkipSet().size());
    }

    @Test
    public void ratingPromptComesThreeDaysAfterTheFirstStartAndTheUpdatePromptWhenOneIsPending() {
        // A reminder date three days back makes the rating prompt due at start. A pending update
        // is also set, so both dialogs open in the same start.
        DataManager.getPreferences().edit().putString("rateme_reminder", DateToolkit.getPreviousDate(3)).apply();
        AppVersioningManager.setPendingUpdate(Integer.MAX_VALUE);
        start();

        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(AppUpdateDialog.class.toString()));
        Fragment rating = main.getSupportFragmentManager().findFragmentByTag(AppRatingReminderDialog.class.toString());
        rating.getView().findViewById(R.id.button_later).performClick();
        idle();
        // Choosing later stores today's date as the new reminder date.
        assertEquals(DateToolkit.getCurrentDate(), DataManager.getPreferences().getString("rateme_reminder", null));
    }
}
