/*
 * Runs the goal calculator twice: once through the intro of a new user, and once from the drawer
 * of a user who already has a profile. The intro test enters gender, lifestyle and weight, checks
 * the computed goal, overrides it by hand and confirms, then reads the saved goal and UserValues.
 * The drawer test adds an everyday hot-day extra, resets the extras from the menu, adds an extra
 * again and confirms, checking today's saved goal. Both idle the main looper by hand, since
 * overlays, dialogs and value updates appear only after delays.
 */
package com.braneren.hydro.goal;

import static com.braneren.hydro.goal.GoalTestSupport.click;
import static com.braneren.hydro.goal.GoalTestSupport.find;
import static com.braneren.hydro.goal.GoalTestSupport.idleFor;
import static com.braneren.hydro.goal.GoalTestSupport.openFromDrawer;
import static com.braneren.hydro.goal.GoalTestSupport.select;
import static com.braneren.hydro.goal.GoalTestSupport.startMain;
import static com.braneren.hydro.goal.GoalTestSupport.text;
import static com.braneren.hydro.goal.GoalTestSupport.userWithProfile;
import static com.braneren.hydro.goal.GoalTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.braneren.hydro.Hydro;
import com.braneren.hydro.R;
import com.braneren.hydro.database.DatabaseGoals;
import com.braneren.hydro.models.UserGoal;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.ui.activities.MainActivity;
import com.braneren.hydro.ui.dialogs.CalculatorInputDialog;
import com.braneren.hydro.ui.fragments.AlertGeneratorFragment;
import com.braneren.hydro.ui.fragments.GoalCalculatorFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The goal calculator, in the intro of a new user and from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class GoalCalculatorTest {

    /**
     * Captured when the test object is built, so every assertion on today's goal within one test
     * uses one date.
     */
    private final String today = DateToolkit.getCurrentDate();

    /**
     * Runs both before and after each test so each test starts and ends on a cleared app state.
     */
    @Before
    @After
    public void clean() {
        GoalTestSupport.clearAppState();
    }

    /** Types a value into the calculator's input dialog and confirms it. */
    private static CalculatorInputDialog enter(GoalCalculatorFragment calculator, String value) {
        // The input dialog is held by the calculator's child fragment manager, not the activity's;
        // it is returned so callers can check whether it was dismissed.
        CalculatorInputDialog dialog = find(calculator.getChildFragmentManager(), CalculatorInputDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.field_value)).setText(value);
        click(dialog.getView().findViewById(R.id.button_positive));
        return dialog;
    }

    /**
     * Depth-first search of a view tree for the first ListView, giving null when there is none;
     * used to reach the list inside a popup's content view.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // A view that is not a ViewGroup skips the loop and gives null, which ends that branch of
        // the search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void introSkipLeadsToTheCalculatorWhoseGoalIsSavedForToday() throws Exception {
        // Hydro is the activity that starts the intro here.
        Hydro hydro = Robolectric.buildActivity(Hydro.class).setup().get();
        GoalTestSupport.settle();
        click(hydro.findViewById(R.id.button_skip_intro));
        click(hydro.findViewById(R.id.button_skip_choice));
        // Skipping the choice brings up a dialog whose positive button leads on to the calculator.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_positive));

        GoalCalculatorFragment calculator = find(hydro.getSupportFragmentManager(), GoalCalculatorFragment.class);
        View root = calculator.getView();
        // Confirm stays disabled while no weight has been entered.
        assertFalse(root.findViewById(R.id.button_confirm).isEnabled());
        // the information overlay shows itself after a second, OK closes it
        GoalTestSupport.settle();
        idleFor(600);
        assertEquals(View.VISIBLE, root.findViewById(R.id.container_info).getVisibility());
        click(root.findViewById(R.id.button_info_ok));
        idleFor(600);
        assertEquals(View.GONE, root.findViewById(R.id.goal_calculator_overlay).getVisibility());

        // the gender row opens its dropdown; the lifestyle is picked the same way
        click(root.findViewById(R.id.calculator_gender_row));
        // Item 1 of the gender dropdown is Female, as the next assertion reads.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(1);
        idleFor(100);
        assertEquals("Female", text(root.findViewById(R.id.calculator_gender_row), R.id.settings_row_button));
        // Lifestyle 0 is the active choice the goal comment below relies on.
        select(root, R.id.calculator_lifestyle_row, 0);
        click(root.findViewById(R.id.calculator_weight_row));
        // A weight of 0 is refused: a value-error toast shows and the dialog stays open for a new
        // value.
        CalculatorInputDialog weight = enter(calculator, "0");
        assertEquals(hydro.getString(R.string.calculator_value_error), ShadowToast.getTextOfLatestToast());
        assertTrue(weight.isAdded());
        // The same dialog takes 65 and closes.
        enter(calculator, "65");
        assertFalse(weight.isAdded());
        // Idling 1.5 s gives the calculator time to fill its summary and goal fields before they
        // are read.
        idleFor(1500);

        // 65 kg, female, active: 2350 ml less 600 ml from meals
        assertEquals("65 kg", text(root, R.id.calculator_summary_weight));
        assertEquals("1750", text(root, R.id.calculator_goal_value));
        assertEquals("2350", text(root, R.id.label_goal_without_water));
        assertEquals("- 600", text(root, R.id.field_meal_water_intake));
        assertTrue(root.findViewById(R.id.button_confirm).isEnabled());

        // a manual goal shows its difference from the suggested one
        click(root.findViewById(R.id.calculator_goal_value));
        CalculatorInputDialog goal = find(calculator.getChildFragmentManager(), CalculatorInputDialog.class);
        ((EditText) goal.getView().findViewById(R.id.field_value)).setText("2000");
        // Typing 2000 against the suggested 1750 shows +250ml in the dialog before it is
        // confirmed; the screen's own label, checked next, puts a space before the unit.
        assertEquals("+250ml", text(goal.getView(), R.id.label_goal_difference));
        click(goal.getView().findViewById(R.id.button_positive));
        assertEquals("2000", text(root, R.id.calculator_goal_value));
        assertEquals("+250 ml", text(root, R.id.label_goal_difference));

        click(root.findViewById(R.id.button_confirm));
        // The intro moves on to the alert generator once the calculator is confirmed; its
        // appearance marks the end of the calculator step.
        waitFor(() -> find(hydro.getSupportFragmentManager(), AlertGeneratorFragment.class) != null);

        assertTrue(DatabaseGoals.hasGoals());
        // The manual 2000 ml is saved as today's goal, not the suggested 1750.
        assertEquals(2000f, new UserGoal(today).getAdjustedDailyGoal(), 0f);
        UserValues values = UserValues.getInstance();
        assertEquals(65f, values.getWeight(), 0f);
        // Gender 1 and lifestyle 0 are the Female and active choices made above.
        assertEquals(1, values.getGender());
        assertEquals(0, values.getLifeStyleChoice());
        assertEquals(2000f, values.getDailyGoal(), 0f);
    }

    @Test
    public void fromTheDrawerAnEverydayHotDayRaisesTodaysGoal() throws Exception {
        userWithProfile();
        MainActivity main = startMain();
        openFromDrawer(main, R.id.menu_goal_calculator);
        GoalCalculatorFragment calculator = find(main.getSupportFragmentManager(), GoalCalculatorFragment.class);
        View root = calculator.getView();
        // The profile set up by userWithProfile gives the same 1750 ml as the intro test, with no
        // hot-day extra yet.
        assertEquals("1750", text(root, R.id.calculator_goal_value));
        assertEquals("+ 0", text(root, R.id.field_hot_day));

        click(root.findViewById(R.id.calculator_hot_day_row));
        CalculatorInputDialog hotDay = find(calculator.getChildFragmentManager(), CalculatorInputDialog.class);
        // The first suggestion fills in 600.
        click(hotDay.getView().findViewById(R.id.button_suggestion_1));
        assertEquals("600", text(hotDay.getView(), R.id.field_value));
        ((CheckBox) hotDay.getView().findViewById(R.id.checkbox_add_everyday)).setChecked(true);
        click(hotDay.getView().findViewById(R.id.button_positive));
        assertEquals("+ 600", text(root, R.id.field_hot_day));
        // With add-everyday ticked the extra goes into the goal: 1750 + 600 = 2350, shown both as
        // the goal and as the calculated total.
        assertEquals("2350", text(root, R.id.calculator_goal_value));
        assertEquals("2350", text(root, R.id.label_calculated_goal_total));

        // the reset menu restores the default extras
        click(root.findViewById(R.id.button_menu));
        ListView menu = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // The first item of the calculator's popup menu resets the extras; after the idle the goal
        // is back to 1750.
        menu.performItemClick(null, 0, 0);
        idleFor(1500);
        assertEquals("1750", text(root, R.id.calculator_goal_value));

        // Confirming without picking a suggestion is expected to add 500: 1750 + 500 = 2250.
        click(root.findViewById(R.id.calculator_hot_day_row));
        hotDay = find(calculator.getChildFragmentManager(), CalculatorInputDialog.class);
        ((CheckBox) hotDay.getView().findViewById(R.id.checkbox_add_everyday)).setChecked(true);
        click(hotDay.getView().findViewById(R.id.button_positive));
        assertEquals("2250", text(root, R.id.calculator_goal_value));

        click(root.findViewById(R.id.button_confirm));
        // Waits for the calculator to leave; the quick-add list found afterwards shows the main
        // screen is back.
        waitFor(() -> !calculator.isAdded());
        // Today's saved goal includes the everyday extra, 2250, and the hot-day status is stored
        // as 1.
        assertEquals(2250f, new UserGoal(today).getAdjustedDailyGoal(), 0f);
        assertEquals(1, UserValues.getInstance().getHotDayStatus());
        assertNotNull(main.findViewById(R.id.drinkware_template_recycler_view));
    }
}
