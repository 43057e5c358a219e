/*
 * Holds one day's manual state (a date, a timestamp and two status flags) and moves it between a
 * HashCursor row and a database statement. On the way out, the two statuses are packed into one
 * parameterState integer. On the way in, that integer is split back into 0 or 1 values.
 * DATABASE_COLUMNS lists the three columns in the same order that bindValues binds them.
 */
package com.braneren.hydro.models.network.nodes;

import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.toolkits.StatementWrapper;
import com.braneren.hydro.toolkits.Toolkit;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class ManualStateNode {

    public static final String[] DATABASE_COLUMNS = {"date", "timestamp", "parameterState"};

    @Expose
    private String date;
    @Expose
    private Long timestamp;
    @Expose
    private Integer hotDayStatus;
    @Expose
    private Integer heightenedActivityStatus;

    /* Methods */

    // Bit 1: hot day mode, bit 2: heightened activity mode
    private int getParameterState() {

        // Example: hotDayStatus 1 and heightenedActivityStatus 0 give 1, and both above zero give
        // 3. Both fields are unboxed, so they must be non-null, which isValid checks.
        int state = 0;

        if (hotDayStatus > 0)
            state = state | 1;

        if (heightenedActivityStatus > 0)
            state = state | 2;

        return state;
    }

    /* Getters & Setters */

    public void bindValues(StatementWrapper wrapper) {

        // The binding order must match DATABASE_COLUMNS, because UserGoalNode binds its own values
        // right after these three.
        wrapper.bindNextString(date);
        wrapper.bindNextLong(timestamp);
        wrapper.bindNextInteger(getParameterState());
    }

    public String getDate() {
        return date;
    }

    /* Validators */

    public boolean isValid() {
        return date != null
                && hotDayStatus != null
                && heightenedActivityStatus != null;
    }

    /**
     * Null means no warnings here; UserGoalNode overrides this with real checks.
     */
    @SuppressWarnings("NullableProblems")
    public ArrayList<String> getValueWarnings() { return null; }

    /* Constructors */

    ManualStateNode() { }

    public ManualStateNode(HashCursor cursor) {

        date = cursor.getString("date");
        timestamp = cursor.getLong("timestamp");

        Integer parameterState = cursor.getInteger("parameterState");

        if (parameterState != null) {

            // Uses masks 1 and 2, the same bits getParameterState sets, so each status comes back
            // as 1 or 0.
            hotDayStatus = Toolkit.checkFlag(parameterState, 1) ? 1 : 0;
            heightenedActivityStatus = Toolkit.checkFlag(parameterState, 2) ? 1 : 0;

        } else {

            // A missing state counts as both modes off rather than leaving the fields null, so
            // isValid does not fail on them.
            hotDayStatus = 0;
            heightenedActivityStatus = 0;
        }
    }
}
