/*
 * Immutable event carrying a selected Time and an optional request id; hasRequestId reports
 * whether that id is non-null.
 */
package com.braneren.hydro.models.events;

import com.braneren.hydro.models.Time;

public class TimeSelectionEvent
{
    private final String requestId;
    private final Time time;
    
    public TimeSelectionEvent(String requestId, Time time)
    {
        this.requestId = requestId;
        this.time = time;
    }
    
    /**
     * Delegates to the stored Time, so a null time makes this call throw.
     */
    public String getFormattedTime() { return time.getFormattedTime(); }
    
    public String getRequestId() { return requestId; }
    
    public Time getSelectedTime() { return time; }
    
    public boolean hasRequestId() { return requestId != null; }
}
