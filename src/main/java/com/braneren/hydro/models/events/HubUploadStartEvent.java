/*
 * Sticky event marking the start of a hub upload for a given int mode.
 */
package com.braneren.hydro.models.events;

public class HubUploadStartEvent extends StickyEvent
{
    private final int mode;
    
    public HubUploadStartEvent(int mode) { this.mode = mode; }
    
    public int getMode() { return mode; }
}
