/*
 * Sticky event reporting a finished user goal operation for one date; matchesDate compares a given
 * date string with the stored one through Toolkit.safeEquals.
 */
package com.braneren.hydro.models.actions;

import com.braneren.hydro.models.events.StickyEvent;
import com.braneren.hydro.toolkits.Toolkit;

public class UserGoalOperationCompleted extends StickyEvent {

    private final int operationType;
    private final String date;

    public UserGoalOperationCompleted(int type, String date) {
        operationType = type;
        this.date = date;
    }

    public int getOperationType() {
        return operationType;
    }

    public boolean matchesDate(String date) {
        return Toolkit.safeEquals(date, this.date);
    }

}
