/*
 * Builds the chart queries: entries summed by day, ISO week, month or year, goal rows with hot-day
 * and activity adjustments applied, and parameter-exception days. SQLite date functions compute
 * the grouping keys as columns aliased year, month, day and isoweek. The names in groupByClause
 * refer to those aliases, and sums come back in column y.
 */
package com.braneren.hydro.database;

import com.braneren.hydro.toolkits.HashCursor;

public abstract class DatabaseCharts
{
    private static final String[] dailyTotalsColumns = {"strftime('%Y', date) AS year", "strftime('%m', date) AS month", "strftime('%d', date) AS day", "sum(capacity) AS y"};
    /**
     * date(date, '-3 days', 'weekday 4') finds the Thursday of the date's Monday-based week, and
     * that Thursday's day of the year divided into sevens gives the ISO week. The year is moved
     * back for January days in week 52 or 53 and forward for December days in week 1, so each week
     * is grouped under its ISO year.
     */
    private static final String[] weeklyTotalsColumns = {"date", "((strftime('%j', date(date, '-3 days', 'weekday 4')) - 1) / 7 + 1) AS isoweek", "strftime('%Y', date) - (CASE WHEN (strftime('%m', date) = '01' AND ((strftime('%j', date(date, '-3 days', 'weekday 4')) - 1) / 7 + 1) > 51) THEN 1 ELSE 0 END) + (CASE WHEN (strftime('%m', date) = '12' AND ((strftime('%j', date(date, '-3 days', 'weekday 4')) - 1) / 7 + 1) == 1) THEN 1 ELSE 0 END) AS year", "sum(capacity) AS y"};
    /**
     * Bit 1 of parameterState marks a hot day and bit 2 heightened activity; & binds tighter than
     * == in SQLite. With dailyGoal 2000, hotDayValue 500 and hightenedActivityValue 300, state 3
     * gives adjustedGoal 2800 and state 1 gives 2500. dayCount counts days from date up to
     * tomorrow.
     */
    private static final String[] goalsColumns = {"date", "strftime('%Y', date) AS year", "strftime('%m', date) AS month", "strftime('%d', date) AS day", "dailyGoal", "hotDayValue", "hightenedActivityValue", "strftime('%w', date) as weekday", "(parameterState & 1 == 1) AS hotDay", "(parameterState & 2 == 2) AS heightenedActivity", "dailyGoal + ((parameterState & 1 == 1) * hotDayValue) + ((parameterState & 2 == 2) * hightenedActivityValue) AS adjustedGoal", "julianday('now', '+1 day') - julianday(date) AS dayCount"};
    private static final String[] parameterColumns = {"strftime('%Y', date) AS year", "strftime('%m', date) AS month", "strftime('%d', date) AS day", "(parameterState & 1 == 1) AS hotDay", "(parameterState & 2 == 2) AS heightenedActivity"};

    public static HashCursor getGoalsAfter(String date)
    {
        return Database.queryRowsOrdered("goals", goalsColumns, "date(date) > date(?)", new String[]{date}, "date");
    }

    public static HashCursor getParamExceptionsFrom(String date)
    {
        // The date is added to the SQL text as given, so the caller must pass a complete SQL
        // expression, such as a quoted date string.
        return Database.queryRowsOrdered("paramexceptions", parameterColumns, "date(date) >= " + date, null, "date");
    }

    public static HashCursor getChartEntries(String startDate, int scaleIndex)
    {
        // startDate is used as the whole selection text, with no bound arguments. Scale 1 uses the
        // weekly columns, and every other scale uses the daily columns, which also carry the year
        // and month aliases grouped on by scales 2 and 3.
        return Database.queryWithGroup("entries", scaleIndex == 1 ? weeklyTotalsColumns : dailyTotalsColumns, startDate, null, "date", groupByClause(scaleIndex));
    }

    private static String groupByClause(int scaleIndex)
    {
        String groupByClause;// 0 = day, 1 = week, 2 = month, 3 = year

        switch (scaleIndex)
        {
            case 0:
                groupByClause = "year, month, day";
                break;
            case 1:
                groupByClause = "year, isoweek";
                break;
            case 2:
                groupByClause = "year, month";
                break;
            case 3:
                groupByClause = "year";
                break;
            default:
                // A null group-by leaves the aggregate ungrouped, so the whole range sums into a
                // single row.
                groupByClause = null;
        }

        return groupByClause;
    }

    public static HashCursor getGoalOnOrBefore(String date)
    {
        // As with getParamExceptionsFrom, date is inserted into the SQL text and must already be a
        // valid SQL expression.
        HashCursor hashCursor = Database.queryReadable("goals", goalsColumns, "date(date) <= " + date, null , "date DESC", "1");

        if(!hashCursor.isNotEmpty())
        {
            hashCursor.close();
            // With no goal on or before the date, the earliest-dated goal is used instead.
            hashCursor = Database.queryReadable("goals", goalsColumns, null, null, "date", "1");
        }

        return hashCursor;
    }
}
