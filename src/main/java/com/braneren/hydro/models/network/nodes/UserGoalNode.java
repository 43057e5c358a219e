/*
 * Extends the manual state with a daily target and the extra amounts for hot days and heightened
 * activity, all capacity values tied to a capacity unit. Rows are read from a HashCursor through
 * the base constructor and then the three amounts. bindValues writes the base columns followed by
 * the four added ones. correctCapacityUnit converts the amounts to the user's unit, and
 * getValueWarnings reports non-positive or missing amounts as text tagged with the date.
 */
package com.braneren.hydro.models.network.nodes;

import androidx.annotation.NonNull;

import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.toolkits.StatementWrapper;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.toolkits.UnitToolkit;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class UserGoalNode extends ManualStateNode {

    private static final String[] USER_GOAL_DATABASE_COLUMNS = {"dailyGoal", "hotDayValue", "hightenedActivityValue", "unit"};
    /**
     * bindValues follows this order: the base columns from super.bindValues, then dailyGoal,
     * hotDayValue, hightenedActivityValue and unit.
     */
    public static final String[] DATABASE_COLUMNS = Toolkit.concat(ManualStateNode.DATABASE_COLUMNS, USER_GOAL_DATABASE_COLUMNS);

    /**
     * Read in but not written out under Gson's Expose rules. The cursor constructor does not set
     * it, so it stays null there and correctCapacityUnit then changes nothing.
     */
    @Expose(serialize = false)
    private Integer capacityUnit;

    @Expose
    private Float targetValue;
    @Expose
    private Float hotDayValue;
    @Expose
    private Float heightenedActivityValue;

    /** Methods **/

    @NonNull
    private ArrayList<String> addValueWarning(ArrayList<String> values, String warning) {

        // Creates the list lazily so that getValueWarnings can return null when nothing is wrong.
        // For a node dated d, an entry looks like date:d;Hot day value is empty: 0.0.
        if (values == null) values = new ArrayList<>();

        values.add("date:" + getDate() + ";" + warning);

        return values;
    }

    /** Getters & Setters **/

    @Override
    public void bindValues(StatementWrapper wrapper) {

        super.bindValues(wrapper);

        wrapper.bindNextFloat(targetValue);
        wrapper.bindNextFloat(hotDayValue);
        wrapper.bindNextFloat(heightenedActivityValue);
        wrapper.bindNextInteger(capacityUnit);
    }

    public void correctCapacityUnit() {

        int userDefinedUnit = UserValues.getCapacityUnit();

        // Converts only when the node's unit is known and differs from the user's. Setting
        // capacityUnit afterwards makes a second call change nothing.
        if (capacityUnit != null && capacityUnit != userDefinedUnit) {

            if (targetValue != null)
                targetValue = UnitToolkit.recalculateCapacityTo(targetValue, userDefinedUnit);

            if (hotDayValue != null)
                hotDayValue = UnitToolkit.recalculateCapacityTo(hotDayValue, userDefinedUnit);

            if (heightenedActivityValue != null)
                heightenedActivityValue = UnitToolkit.recalculateCapacityTo(heightenedActivityValue, userDefinedUnit);

            capacityUnit = userDefinedUnit;
        }
    }

    /** Validators **/

    @SuppressWarnings("NullableProblems")
    @Override
    public ArrayList<String> getValueWarnings() {

        ArrayList<String> warnings = null;

        // Zero or negative counts as empty, as does null. The first check starts a fresh list, and
        // later ones append to whatever list exists.
        if (targetValue == null || targetValue <= 0)
            warnings = addValueWarning(null, "Target value is empty: " + targetValue);

        if (hotDayValue == null || hotDayValue <= 0)
            warnings = addValueWarning(warnings, "Hot day value is empty: " + hotDayValue);

        if (heightenedActivityValue == null || heightenedActivityValue <= 0)
            warnings = addValueWarning(warnings, "Heightened activity value is empty: " + heightenedActivityValue);

        return warnings;
    }

    @Override
    public boolean isValid() {

        // Warnings are separate from validity: a node with a zero amount still passes here.
        return super.isValid()
                && targetValue != null
                && hotDayValue != null
                && heightenedActivityValue != null;
    }

    /** Constructors **/

    public UserGoalNode() { }

    public UserGoalNode(HashCursor cursor) {

        super(cursor);

        targetValue = cursor.getFloat("dailyGoal");
        hotDayValue = cursor.getFloat("hotDayValue");
        heightenedActivityValue = cursor.getFloat("hightenedActivityValue");
    }
}
