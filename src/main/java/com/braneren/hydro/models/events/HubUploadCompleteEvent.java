/*
 * Sticky event reporting the end of a hub upload: an int mode, a success flag and an optional
 * HubError. The getters unwrap that error and return defaults when it is absent.
 */
package com.braneren.hydro.models.events;

import com.braneren.hydro.models.network.HubError;

public class HubUploadCompleteEvent extends StickyEvent
{
    private final int mode;
    private final boolean success;
    private final HubError error;
    
    public HubUploadCompleteEvent(int mode, boolean success, HubError error)
    {
        this.mode = mode;
        this.success = success;
        this.error = error;
    }
    
    /**
     * Returns 0 when error is null or its code is null; otherwise the boxed code is unboxed.
     */
    public int getErrorCode() { return error != null && error.getCode() != null ? error.getCode() : 0; }
    
    public int getMode() { return mode; }
    
    /**
     * Null when no HubError was supplied.
     */
    public String getServerErrorMessage() { return error != null ? error.getServerErrorMessage() : null; }
    
    public boolean isSuccess() { return success; }
}
