/*
 * Asks for an alert dialog in edit or removal mode for a given Alert. Any mode other than 0 or 1
 * makes both isEditRequest and isRemovalRequest return false.
 */
package com.braneren.hydro.models.requests;

import com.braneren.hydro.models.Alert;

public class AlertDialogRequest {

    public static final int EDIT_REQUEST = 0;
    public static final int REMOVAL_REQUEST = 1;

    private final int requestMode;
    private final Alert alert;

    public AlertDialogRequest(Alert alert, int requestMode) {
        this.requestMode = requestMode;
        this.alert = alert;
    }

    /** Getters & Setters **/

    public Alert getAlert() {
        return alert;
    }

    public boolean isEditRequest() {
        return requestMode == EDIT_REQUEST;
    }

    public boolean isRemovalRequest() {
        return requestMode == REMOVAL_REQUEST;
    }
}
