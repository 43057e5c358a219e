/*
 * Immutable event recording, as an int code set by its sender, which operation type caused entry
 * data to change.
 */
package com.braneren.hydro.models.events;

public class EntryDataChangedEvent
{
    private final int sourceOperationType;
    
    public EntryDataChangedEvent(int sourceOperationType) { this.sourceOperationType = sourceOperationType; }
    
    public int getSourceOperationType() { return sourceOperationType; }
}
