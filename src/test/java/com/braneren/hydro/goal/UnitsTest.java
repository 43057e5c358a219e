/*
 * Checks that changing units converts what is stored, not just what is shown. Each test starts
 * from a profile user with one 250 ml glass today and the main screen open. From settings,
 * switching to pounds and ounces converts weight, cups, today's entries and today's goal, and
 * switching back restores them within float tolerance; choosing pounds with millilitres leaves
 * cups alone. From the calculator, the chosen units change only its display until the goal is
 * confirmed, when stored data is converted.
 */
package com.braneren.hydro.goal;

import static com.braneren.hydro.goal.GoalTestSupport.click;
import static com.braneren.hydro.goal.GoalTestSupport.find;
import static com.braneren.hydro.goal.GoalTestSupport.openFromDrawer;
import static com.braneren.hydro.goal.GoalTestSupport.startMain;
import static com.braneren.hydro.goal.GoalTestSupport.text;
import static com.braneren.hydro.goal.GoalTestSupport.userWithProfile;
import static com.braneren.hydro.goal.GoalTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.braneren.hydro.R;
import com.braneren.hydro.database.DatabaseDrinkware;
import com.braneren.hydro.database.DatabaseEntries;
import com.braneren.hydro.models.Entry;
import com.braneren.hydro.models.UserGoal;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.services.DataService;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.ui.activities.MainActivity;
import com.braneren.hydro.ui.fragments.GoalCalculatorFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The units dialog, from settings and from the goal calculator, converting what is stored. */
@RunWith(RobolectricTestRunner.class)
public class UnitsTest {

    /**
     * Millilitres in one US fluid ounce, used to derive the expected ounce values.
     */
    private static final float ML_PER_OZ = 29.5735f;

    private final String today = DateToolkit.getCurrentDate();
    private MainActivity main;

    /**
     * App state is cleared here as well as after the test, since this set-up writes a profile and
     * an entry.
     */
    @Before
    public void userWithAGlassToday() throws Exception {
        GoalTestSupport.clearAppState();
        userWithProfile();
        DataService.requestEntryDataOperation(new Entry(DatabaseDrinkware.getDrinkware("1"), today), 0);
        // Polled until the 250 ml glass is stored, so the main screen starts with it.
        waitFor(() -> DatabaseEntries.getTotalCapacityForDate(today) == 250f);
        main = startMain();
    }

    @After
    public void clean() {
        GoalTestSupport.clearAppState();
    }

    /**
     * Reads the capacity column of the first drinkware row, 250 ml in the default set.
     */
    private static float firstCup() {
        HashCursor cups = DatabaseDrinkware.queryAllDrinkware();
        cups.moveToFirst();
        float capacity = cups.getFloat("capacity");
        cups.close();
        return capacity;
    }

    /** Picks units in the dialog the view opens and confirms; the dialog closes itself. */
    private void chooseUnits(View opener, int weight, int capacity) throws InterruptedException {
        // The opener's click shows the units dialog, taken as the latest dialog; weight and
        // capacity are the ids of the buttons to pick in it.
        click(opener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(weight));
        click(dialog.findViewById(capacity));
        click(dialog.findViewById(R.id.button_positive));
        // Polled because the dialog closes only after the choice has been applied.
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void settingsConvertCupsEntriesAndGoalsToOuncesAndBack() throws Exception {
        openFromDrawer(main, R.id.menu_settings);
        View units = main.findViewById(R.id.settings_units_row);

        chooseUnits(units, R.id.unit_dialog_pound, R.id.unit_dialog_oz);
        assertEquals(2, UserValues.getWeightUnit());
        assertEquals(1, UserValues.getCapacityUnit());
        // 65 kg is 143.3 lb.
        assertEquals(143.3f, UserValues.getInstance().getWeight(), 0.01f);
        // 250 / 29.5735 ≈ 8.4535 oz, for the cup and for today's single entry alike.
        assertEquals(250f / ML_PER_OZ, firstCup(), 0.001f);
        // converted cups still count as the default cups
        assertTrue(DatabaseDrinkware.allCapacitiesDefault());
        assertEquals(250f / ML_PER_OZ, DatabaseEntries.getTotalCapacityForDate(today), 0.001f);
        // 1750 / 29.5735 ≈ 59.18 oz; the stored goal is converted, not rounded to whole ounces.
        assertEquals(1750f / ML_PER_OZ, new UserGoal(today).getAdjustedDailyGoal(), 0.01f);

        chooseUnits(units, R.id.unit_dialog_kg, R.id.unit_dialog_ml);
        assertEquals(65f, UserValues.getInstance().getWeight(), 0.001f);
        assertEquals(250f, firstCup(), 0.01f);
        assertTrue(DatabaseDrinkware.allCapacitiesDefault());
        assertEquals(250f, DatabaseEntries.getTotalCapacityForDate(today), 0.01f);
        // Converting to ounces and back loses a little float precision, so the goal is compared
        // within 0.05 ml.
        assertEquals(1750f, new UserGoal(today).getAdjustedDailyGoal(), 0.05f);
    }

    @Test
    public void aWeightUnitAloneIsSavedAndClosesTheDialog() throws Exception {
        openFromDrawer(main, R.id.menu_settings);
        chooseUnits(main.findViewById(R.id.settings_units_row), R.id.unit_dialog_pound, R.id.unit_dialog_ml);
        assertEquals(2, UserValues.getWeightUnit());
        assertEquals(0, UserValues.getCapacityUnit());
        // With capacity left in millilitres the cup is untouched, so it is compared exactly.
        assertEquals(250f, firstCup(), 0f);
    }

    @Test
    public void calculatorUnitsApplyToStoredDataOnConfirm() throws Exception {
        openFromDrawer(main, R.id.menu_goal_calculator);
        GoalCalculatorFragment calculator = find(main.getSupportFragmentManager(), GoalCalculatorFragment.class);
        View root = calculator.getView();

        // Inside the calculator, kg with oz switches the goal's display to ounces at once.
        chooseUnits(root.findViewById(R.id.button_units), R.id.unit_dialog_kg, R.id.unit_dialog_oz);
        assertEquals("(oz)", text(root, R.id.calculator_capacity_unit));
        // 59 oz follows the formula: 78.8 oz rounds to 79, less 20 oz of meal water.
        assertEquals("59", text(root, R.id.calculator_goal_value));
        // Until confirm, stored cups keep their millilitre value.
        assertEquals(250f, firstCup(), 0f);

        click(root.findViewById(R.id.button_confirm));
        waitFor(() -> !calculator.isAdded());
        assertEquals(1, UserValues.getCapacityUnit());
        assertEquals(250f / ML_PER_OZ, firstCup(), 0.001f);
        assertEquals(250f / ML_PER_OZ, DatabaseEntries.getTotalCapacityForDate(today), 0.001f);
        // The saved goal is the calculator's whole-ounce 59, not 1750 / 29.5735.
        assertEquals(59f, new UserGoal(today).getAdjustedDailyGoal(), 0f);
    }
}
