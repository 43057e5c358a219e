/*
 * Event carrying one of the four ad action codes defined below, 0 to 3. The constructor accepts
 * any int without checking it.
 */
package com.braneren.hydro.models.requests;

import com.braneren.hydro.models.events.StickyEvent;

public class AdActionRequest extends StickyEvent {

    public static final int DISPLAY_BANNER_AD = 0;
    public static final int TRACK_BANNER_AD_CLICK = 1;
    public static final int DISPLAY_NEXT_AD = 2;
    public static final int TRACK_INTERSTITIAL_AD_CLICK = 3;

    private final int actionId;

    public AdActionRequest(int actionId) {
        this.actionId = actionId;
    }

    public int getActionId() {
        return actionId;
    }
}
