/*
 * Event holding a message string. The int constructor resolves the string resource through the
 * application context immediately, so the text is fixed when the request is made.
 */
package com.braneren.hydro.models.requests;

import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.models.events.StickyEvent;

public class NotificationRequest extends StickyEvent {

    private final String message;

    public NotificationRequest(int resourceId) {
        this(HydroApplication.getAppContext().getString(resourceId));
    }

    public NotificationRequest(String message) {
        this.message = message;
    }

    /** Getters **/

    public String getMessage() {
        return message;
    }
}
