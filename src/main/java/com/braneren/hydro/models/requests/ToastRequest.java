/*
 * Holds one int message value, set at construction and returned unchanged by its getter.
 */
package com.braneren.hydro.models.requests;

public class ToastRequest {

    private final int message;

    public ToastRequest(int message) {
        this.message = message;
    }

    /** Getters **/

    public int getMessage() {
        return message;
    }
}
