/*
 * Base event that starts valid; invalidate clears the flag, and nothing sets it back.
 */
package com.braneren.hydro.models.events;

public class StickyEvent
{
    private boolean valid = true;
    
    public void invalidate() { valid = false; }
    public boolean isValid() { return valid; }
}
