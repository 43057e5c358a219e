/*
 * Aggregates the entries and goals tables into float arrays for charts. filterQuery is used
 * directly as the WHERE clause. SQLite's strftime('%w') gives 0 for Sunday up to 6, and
 * DateToolkit.getWeekdayWithOffset turns it into the array index. Each method closes its cursors
 * before returning.
 */
package com.braneren.hydro.database;

import com.braneren.hydro.dictionaries.DatabaseDictionary;
import com.braneren.hydro.models.WeeklyGoalSums;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.toolkits.HashCursor;

public abstract class DatabaseStatistics {
    /**
     * adjustedGoal adds hotDayValue when bit 1 of parameterState is set and hightenedActivityValue
     * when bit 2 is set. Example: dailyGoal 2000, hotDayValue 500, hightenedActivityValue 300 and
     * parameterState 3 give 2800; parameterState 2 gives 2300. dayCount is the distance from the
     * goal date to tomorrow, local time.
     */
    private static final String[] goalColumns = {"date", "dailyGoal", "hotDayValue",
            "hightenedActivityValue", "strftime('%w', date) as weekday", "parameterState", "(parameterState & 1 == 1) AS hotDay",
            "(parameterState & 2 == 2) AS heightenedActivity",
            "dailyGoal + ((parameterState & 1 == 1) * hotDayValue) + ((parameterState & 2 == 2) * hightenedActivityValue) AS adjustedGoal",
            "julianday('now', 'localtime', '+1 day') - julianday(date) AS dayCount"};

    /**
     * Builds a 24 by 7 grid of summed capacity grouped by hour of time and weekday of date; cells
     * with no entries stay 0.
     */
    public static float[][] getCapacityByHourAndWeekday(String filterQuery){
        HashCursor capacityByHourAndWeekdayCursor = Database.queryDistinct("entries", new String[]{"sum(capacity) AS " + DatabaseDictionary.sumFunction,
                "strftime('%w', date) as weekday", "strftime('%H', time) as hour"}, filterQuery, null, "hour, weekday", "hour, weekday", null);

        float[][] entryChart = new float[24][7];

        while (capacityByHourAndWeekdayCursor.moveToNext()) {
            Integer hour = capacityByHourAndWeekdayCursor.getHour("hour");
            Integer sqlWeekday = capacityByHourAndWeekdayCursor.getInteger("weekday");
            Float capacity = capacityByHourAndWeekdayCursor.getFloat(DatabaseDictionary.sumFunction);

            // Rows with a null hour, weekday or sum are skipped and leave their cell at 0.
            if (hour != null && sqlWeekday != null && capacity != null) {
                int zerobasedAdjustedWeekday = DateToolkit.getWeekdayWithOffset(sqlWeekday);
                entryChart[hour][zerobasedAdjustedWeekday] = capacity;
            }
        }

        capacityByHourAndWeekdayCursor.close();
        return entryChart;
    }

    /**
     * Returns {sum of capacity, row count}; both stay 0 when the cursor has no row or the values
     * are null.
     */
    public static float[] getCapacityTotals(String filterQuery){
        float[] capacitySums = {0, 0};

        HashCursor capacitySumCursor = Database.queryRows("entries", new String[] {"sum(capacity) AS " + DatabaseDictionary.sumFunction,
                "count(*) AS " + DatabaseDictionary.countFunction}, filterQuery, null);

        if(capacitySumCursor.moveToNext()) {
            capacitySums[0] = capacitySumCursor.getPrimitiveFloat(DatabaseDictionary.sumFunction, 0);
            capacitySums[1] = capacitySumCursor.getPrimitiveInteger(DatabaseDictionary.countFunction, 0);
        }

        capacitySumCursor.close();
        return capacitySums;
    }

    /**
     * Starts from the latest goal dated on or before the window start (for dayGroupCount 7, that
     * is date('now','localtime','-6 day')). If there is none, it starts from the earliest goal. If no goals
     * exist at all, the sums come back without any goal data.
     */
    public static float[] getWeeklyGoalSums(String filterQuery, int dayGroupCount) {
        WeeklyGoalSums weeklyGoals = new WeeklyGoalSums(filterQuery);
        String[] goalColumns = DatabaseStatistics.goalColumns;
        HashCursor goalCursor = Database.queryReadable("goals", goalColumns, "date(date)"
                + " <= date('now','localtime','-" + (dayGroupCount - 1) + " day')", null, "date DESC", "1");

        // Falls back to the earliest goal when none is dated on or before the window start.
        if(!goalCursor.isNotEmpty()){
            goalCursor.close();
            goalCursor = Database.queryReadable("goals", goalColumns, null, null, "date", "1");
        }

        if(goalCursor.moveToNext()){
            weeklyGoals.setGoalData(goalCursor, dayGroupCount);
            // filterQuery is prefixed to " AND ...", so it must hold a condition here. Only goals
            // after the seed goal's date are read, in date order.
            HashCursor laterGoalCursor = Database.queryRowsOrdered("goals", goalColumns, filterQuery + " AND date(date) > date(?)", new String[]{weeklyGoals.getGoalDate()}, "date");

            while(laterGoalCursor.moveToNext()) {
                // The later goal's date and dayCount are passed to addGoalValues while the
                // previous goal is still loaded, and only then does setGoalData make the later
                // goal current.
                weeklyGoals.addGoalValues(laterGoalCursor.getString("date"), laterGoalCursor.getPrimitiveInteger("dayCount", 0));
                weeklyGoals.setGoalData(laterGoalCursor);
            }

            laterGoalCursor.close();
            // A final call with no date and a zero count follows the last loaded goal.
            weeklyGoals.addGoalValues(null, 0);
        }

        goalCursor.close();
        return weeklyGoals.getWeeklySums();
    }

    /**
     * Sums capacity per weekday into seven slots; weekdays with no entries stay 0.
     */
    public static float[] getCapacityByWeekday(String filterQuery) {
        HashCursor capacityCursor = Database.queryDistinct("entries", new String[] {"sum(capacity) AS " + DatabaseDictionary.sumFunction,
                "strftime('%w', date) as weekday"}, filterQuery, null, "weekday", "weekday",  null);
        float[] weeklyCapacities = new float[7];

        while (capacityCursor.moveToNext()) {
            Integer sqlWeekday = capacityCursor.getInteger("weekday");
            Float sum = capacityCursor.getFloat(DatabaseDictionary.sumFunction);

            if (sqlWeekday != null && sum != null)
                weeklyCapacities[DateToolkit.getWeekdayWithOffset(sqlWeekday)] = sum;
        }

        capacityCursor.close();
        return weeklyCapacities;
    }
}
