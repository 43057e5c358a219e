/*
 * Sticky event reporting that an alert data operation of a given type finished, optionally for one
 * alert. matchesAlertId compares the given id with the stored one through Toolkit.safeEquals; the
 * one-argument constructor stores a null id.
 */
package com.braneren.hydro.models.actions;

import com.braneren.hydro.models.events.StickyEvent;
import com.braneren.hydro.toolkits.Toolkit;

public class AlertDataOperationCompleted extends StickyEvent {

    private final int operationType;
    private final String alertId;

    public AlertDataOperationCompleted(int type) {
        operationType = type;
        alertId = null;
    }

    public AlertDataOperationCompleted(int type, String alertId) {
        operationType = type;
        this.alertId = alertId;
    }

    public int getOperationType() {
        return operationType;
    }

    public boolean matchesAlertId(String alertId) {
        return Toolkit.safeEquals(alertId, this.alertId);
    }

}
