package com.braneren.hydro.managers.charts;

import android.database.CursorWrapper;

import com.braneren.hydro.database.DatabaseCharts;
import com.braneren.hydro.models.ChartDate;
import com.braneren.hydro.models.charts.ChartRange;
import com.braneren.hydro.toolkits.HashCursor;

/**
 * Provides the goal for each day of a daily chart range.
 * Goal changes are read from one cursor, hot day and heightened activity modifiers from another.
 * The goal valid on a day is the last goal set on or before it; its adjusted goal is used,
 * unless modifiers exist for that day, in which case the daily goal plus the matching modifier values is used.
 * If no goal is found, then 0 goal is returned.
 */
class BarGoalManager {
    //region Constructors
    BarGoalManager(ChartRange filterRange) {
        // Only the first row matters: the goal in force at the start of the range. Without one,
        // hasData is false, no cursors are opened and every day gets 0.
        filterArgument = filterRange.getFilterConditionArgument();
        HashCursor goalCursor = DatabaseCharts.getGoalOnOrBefore(filterArgument);
        hasData = goalCursor.moveToNext();

        if (hasData) {
            // The current goal is read from the first cursor before later goal changes are queried
            // from its date.
            readGoals(goalCursor);
            openCursors(goalCursor);
            advanceGoalCursor();
            advanceActivityCursor();
        }

        // This closes only the local cursor; the field now holds the cursor of later goals.
        goalCursor.close();
    }
    //endregion

    //region Fields [Private]
    private final String filterArgument;
    private ChartDate goalDate = new ChartDate();
    private ChartDate activityDate = new ChartDate();
    private HashCursor goalCursor, activityCursor;
    private float dailyGoal, adjustedGoal, hotDayValue, heightenedActivityValue;
    private final boolean hasData;
    //endregion

    //region Helper Methods
    private float computeGoal() {
        // Uses dailyGoal rather than adjustedGoal. Example: dailyGoal 2000 and hotDayValue 500 on
        // a hot day alone give 2500.
        boolean hotDay = activityCursor.getPrimitiveBoolean("hotDay");
        boolean highActivity = activityCursor.getPrimitiveBoolean("heightenedActivity");
        return dailyGoal + (hotDay ? hotDayValue : 0) + (highActivity ? heightenedActivityValue : 0);
    }

    private void openCursors(HashCursor goalCursor) {
        this.goalCursor = DatabaseCharts.getGoalsAfter(goalCursor.getString("date"));
        activityCursor = DatabaseCharts.getParamExceptionsFrom(filterArgument);
    }

    private void readGoals(HashCursor goalCursor) {
        dailyGoal = goalCursor.getPrimitiveFloat("dailyGoal", 0);
        adjustedGoal = goalCursor.getPrimitiveFloat("adjustedGoal", 0);
        hotDayValue = goalCursor.getPrimitiveFloat("hotDayValue", 0);
        heightenedActivityValue = goalCursor.getPrimitiveFloat("hightenedActivityValue", 0);
    }

    private void advanceGoalCursor() {
        // goalDate holds the date of the next pending goal change. When none is left, cursor and
        // date both become null, which ends every later advance.
        if (goalCursor != null && goalDate != null) {
            boolean hasGoal = false;

            while (!hasGoal && goalCursor.moveToNext()) {
                hasGoal = goalDate.loadDate(goalCursor, 0);
            }

            if (!hasGoal) {
                goalCursor.close();
                goalCursor = null;
                goalDate = null;
            }
        }
    }

    private void advanceActivityCursor() {
        if (activityCursor != null && activityDate != null) {
            boolean hasExceptions = false;

            while (!hasExceptions && activityCursor.moveToNext()) {
                hasExceptions = activityDate.loadDate(activityCursor, 0);
            }

            if (!hasExceptions) {
                activityCursor.close();
                activityCursor = null;
                activityDate = null;
            }
        }
    }

    private void advanceGoalsToDay(long targetYear, long targetZeroBasedMonth, long targetDay) {
        // Applies each pending change dated on or before the target day. Goals only move forward,
        // so target days must not decrease between calls.
        while (null != goalDate && goalDate.isBeforeOrMatchesDay(targetYear, targetZeroBasedMonth, targetDay)) {
            readGoals(goalCursor);
            advanceGoalCursor();
        }
    }

    private void advanceActivityToDay(long targetYear, long targetZeroBasedMonth, long targetDay) {
        // The strict comparison leaves a row dated on the target day in place to be matched.
        while (null != activityDate && activityDate.isBeforeDay(targetYear, targetZeroBasedMonth, targetDay)) {
            advanceActivityCursor();
        }
    }
    //endregion

    //region Events
    public void close() {
        // Cursors already closed on exhaustion are null and skipped.
        CursorWrapper goalCursor = this.goalCursor;
        if (goalCursor != null) {
            goalCursor.close();
        }

        CursorWrapper activityCursor = this.activityCursor;
        if (activityCursor != null) {
            activityCursor.close();
        }
    }
    //endregion

    //region Events [Public]
    /**
     * Iterates over the goal intervals checking for matches and also ensures any changes in goal up to the current date are processed.
     * When a goal interval is found to include the target date, that potentially modified goal is used.
     * Basically shifts intervals forward.
     *
     * @param targetYear target year to get goal
     * @param targetZeroBasedMonth target zero based month
     * @param targetDay target day of month
     * @return goal value, or 0 if no goal is found
     */
    float getGoalForDay(long targetYear, long targetZeroBasedMonth, long targetDay) {
        if (hasData) {
            //Advance goals up to target goal.
            advanceGoalsToDay(targetYear, targetZeroBasedMonth, targetDay);

            //Default to the adjusted goal.
            float newGoal = adjustedGoal;

            //Check for modifiers on the target date.
            if (activityDate != null) {
                //Advance modifiers up to target date.
                advanceActivityToDay(targetYear, targetZeroBasedMonth, targetDay);

                //Modifiers have matching date.
                if (activityDate != null && activityDate.matchesDay(targetYear, targetZeroBasedMonth, targetDay)) {
                    newGoal = computeGoal();
                    advanceActivityCursor();
                }
            }

            return newGoal;
        } else {
            //No goal available.
            return 0;
        }
    }
    //endregion
}
