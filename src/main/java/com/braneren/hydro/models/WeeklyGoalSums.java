/*
 * Builds goal totals for seven weekday slots over a period of dayCount days that begins on
 * goalDate. setGoalData loads the goal figures from one cursor row. addGoalValues then counts how
 * many days of the period fall in each slot. Days that have rows in the paramexceptions table are
 * replaced by their summed per-day goals, and the remaining days get the adjusted daily goal.
 * weeklySums is never reset, so repeated addGoalValues calls add up in the same array, while
 * weekdayCounts is rebuilt on every call.
 */
package com.braneren.hydro.models;

import com.braneren.hydro.database.Database;
import com.braneren.hydro.dictionaries.DatabaseDictionary;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.toolkits.HashCursor;

import java.util.Calendar;

public class WeeklyGoalSums {

    /**
     * Running totals per weekday slot; getWeeklySums hands out this same array.
     */
    private final float[] weeklySums = new float[7];
    private final String filterCondition;
    /**
     * Days per slot still to be filled with the default goal; addManualStateValues lowers these
     * before addDefaultStateValues uses them.
     */
    private int[] weekdayCounts;
    private int dayCount;
    private String goalDate;

    private float baseDailyGoal;
    private float adjustedDailyGoal;
    private float hotDayValue;
    private float heightenedActivityValue;

    public WeeklyGoalSums(String filterCondition) {
        this.filterCondition = filterCondition;
    }

    /**
     * Runs last in addGoalValues. For example, 2 days left in a slot with an adjusted goal of 2.5
     * add 5.0 to that slot.
     */
    private void addDefaultStateValues() {
        for (int i = 0; i < 7; i++) {
            weeklySums[i] += weekdayCounts[i] * adjustedDailyGoal;
        }
    }

    private void addManualStateValues(String endDate) {
        HashCursor cursor = getManualStateCursor(endDate);
        while (cursor.moveToNext()) {
            Integer weekday = cursor.getInteger("weekday");
            // Rows without a weekday are skipped, so their sums are not added and their days are
            // not taken off the default count.
            if (weekday != null) {
                int rotatedIndex = DateToolkit.getWeekdayWithOffset(weekday);
                float modifiedValue = cursor.getPrimitiveFloat(DatabaseDictionary.sumFunction, 0);
                weeklySums[rotatedIndex] += modifiedValue;
                int calculatedCount = cursor.getPrimitiveInteger(DatabaseDictionary.countFunction, 0);
                // Days that already got their own goal are taken out of the default count; with 2
                // days in a slot and a row counting 1, one day is left for addDefaultStateValues.
                weekdayCounts[rotatedIndex] -= calculatedCount;
            }
        }
        cursor.close();
    }

    /**
     * Splits dayCount minus offset days into weekday slots. Example: 10 days and offset 0 give 1
     * whole week and 3 extra days, so every slot gets 1 and three consecutive slots get one more.
     * A negative remainder leaves every slot at 0, because Java division truncates toward zero and
     * extraDays is then not positive.
     */
    private void calculateWeekdayCount(int offset) {
        weekdayCounts = new int[7];
        int remainingDays = dayCount - offset;
        int wholeWeeks = remainingDays / 7;
        int extraDays = remainingDays - wholeWeeks * 7;
        if (wholeWeeks > 0) {
            for (int i = 0; i < 7; i++) {
                weekdayCounts[i] = wholeWeeks;
            }
        }
        if (extraDays > 0) {
            Calendar calendar = Calendar.getInstance();
            // The count starts the day before the period, even when offset is not zero. DAY_OF_WEEK
            // counts from 1 where strftime('%w') counts from 0, which makes up for that day, so the
            // first extra day is the period's first day, in the slots of the manual rows.
            calendar.add(Calendar.DATE, -dayCount);
            int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            for (int i = 0; i < extraDays; i++) {
                // The raw sum runs from 1 to 12 and is mapped to a slot by
                // DateToolkit.getWeekdayWithOffset, the same mapping that addManualStateValues
                // applies to manual rows.
                int rotatedIndex = firstDayOfWeek + i;
                rotatedIndex = DateToolkit.getWeekdayWithOffset(rotatedIndex);
                weekdayCounts[rotatedIndex] += 1;
            }
        }
    }

    /**
     * Queries paramexceptions for dates from goalDate on, and also before endDate when one is
     * given, under filterCondition. Each row read back carries a weekday number from
     * strftime('%w'), where 0 is Sunday, a count of dates and a sum of per-date goals. Each date
     * adds baseDailyGoal, plus hotDayValue when bit 1 of parameterState is set and
     * heightenedActivityValue when bit 2 is set.
     */
    private HashCursor getManualStateCursor(String endDate) {
        String weekdayAlias = "weekday";
        String parameterState = "parameterState";
        String manualCountCondition = "(" + parameterState + " & 1 == 1)";
        String stateCountCondition = "(" + parameterState + " & 2 == 2)";
        // Each bit test yields 1 or 0 and so works as a multiplier. Example: base 2.0, hotDayValue
        // 0.5, heightenedActivityValue 0.3 and parameterState 3 give 2.8 for that date. The goal
        // values go into the SQL text as float literals.
        String[] projectionMap = new String[]{
            "count(date) AS " + DatabaseDictionary.countFunction,
            "strftime('%w', date) as " + weekdayAlias,
            parameterState,
            manualCountCondition + " AS hotDay",
            stateCountCondition + " AS heightenedActivity",
            "sum(" + baseDailyGoal + " + (" + manualCountCondition + " * " + hotDayValue + ")" +
                " + (" + stateCountCondition + " * " + heightenedActivityValue + ")" +
                ") AS " + DatabaseDictionary.sumFunction,
        };
        String selection = filterCondition;
        String rangeCondition = " AND " + "date(date) >= date(?)";
        selection += rangeCondition;
        String[] selectionArgs;
        // The placeholders are filled in order, goalDate then endDate; a null endDate leaves the
        // range open at the end.
        if (endDate != null) {
            rangeCondition = " AND " + "date(date) < date(?)";
            selection += rangeCondition;
            selectionArgs = new String[]{goalDate, endDate};
        } else {
            selectionArgs = new String[]{goalDate};
        }
        return Database.queryDistinct("paramexceptions",
            projectionMap, selection, selectionArgs, weekdayAlias, weekdayAlias, null);
    }

    /**
     * Order matters: calculateWeekdayCount allocates a fresh weekdayCounts, addManualStateValues
     * takes the manual days out of it, and addDefaultStateValues spends what is left. Without an
     * earlier setGoalData call, goalDate is null and every goal value is 0.
     */
    public void addGoalValues(String endDate, int offset) {
        calculateWeekdayCount(offset);
        addManualStateValues(endDate);
        addDefaultStateValues();
    }

    public String getGoalDate() {
        return goalDate;
    }

    /**
     * Returns the live array, not a copy, so later addGoalValues calls change what callers already
     * hold.
     */
    public float[] getWeeklySums() {
        return weeklySums;
    }

    /**
     * Reads dayCount from the same row, with 0 passed as the fallback.
     */
    public void setGoalData(HashCursor cursor) {
        int dayCount = cursor.getPrimitiveInteger("dayCount", 0);
        setGoalData(cursor, dayCount);
    }

    /**
     * Each goal column is read with 0 as the fallback; the row's date becomes the start of the
     * range queried in getManualStateCursor.
     */
    public void setGoalData(HashCursor cursor, int dayCount) {
        this.dayCount = dayCount;
        goalDate = cursor.getString("date");
        baseDailyGoal = cursor.getPrimitiveFloat("dailyGoal", 0);
        adjustedDailyGoal = cursor.getPrimitiveFloat("adjustedGoal", 0);
        hotDayValue = cursor.getPrimitiveFloat("hotDayValue", 0);
        heightenedActivityValue = cursor.getPrimitiveFloat("hightenedActivityValue", 0);
    }

}
