/*
 * Sticky event that either shows a progress dialog with a message resource or, when built with the
 * no-argument constructor, asks for the dialog to be dismissed.
 */
package com.braneren.hydro.models.events;

public class ProgressDialogEvent extends StickyEvent
{
    private final boolean dismiss;
    private final int message;
    
    public ProgressDialogEvent()
    {
        dismiss = true;
        // -1 stands for no message, so read getMessage only when isDismissRequest is false.
        message = -1;
    }
    
    public int getMessage() { return message; }
    
    public boolean isDismissRequest() { return dismiss; }
    
    public ProgressDialogEvent(int message)
    {
        dismiss = false;
        this.message = message;
    }
}
