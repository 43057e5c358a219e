/*
 * Wraps a single integer mode, fixed at construction, with a getter.
 */
package com.braneren.hydro.models.requests;

public class HubFragmentRequest {

    private final int mode;

    public HubFragmentRequest(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
