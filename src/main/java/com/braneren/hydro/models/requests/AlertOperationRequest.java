/*
 * Pairs an Alert with an operation type code. The code is a raw int, with no constants or checks
 * defined here.
 */
package com.braneren.hydro.models.requests;

import com.braneren.hydro.models.Alert;

public class AlertOperationRequest {

    private final Alert alert;
    private final int operationType;

    public AlertOperationRequest(Alert alert, int operationType) {

        this.alert = alert;
        this.operationType = operationType;
    }

    /** Getters **/

    public Alert getAlert() {
        return alert;
    }

    public int getOperationType() {
        return operationType;
    }
}
