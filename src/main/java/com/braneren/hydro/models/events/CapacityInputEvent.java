/*
 * Immutable event carrying a capacity tagged with a request id, so a listener can ignore input
 * meant for another requester.
 */
package com.braneren.hydro.models.events;

import com.braneren.hydro.toolkits.Toolkit;

public class CapacityInputEvent
{
    private final String requestId;
    private final float capacity;
    
    public CapacityInputEvent(String requestId, float capacity)
    {
        this.requestId = requestId;
        this.capacity = capacity;
    }
    
    public float getCapacity() { return capacity; }
    
    /**
     * Uses Toolkit.safeEquals instead of calling equals directly on either id.
     */
    public boolean matchesRequestId(String requestId) { return Toolkit.safeEquals(requestId, this.requestId); }
}
