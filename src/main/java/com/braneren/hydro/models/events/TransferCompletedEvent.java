/*
 * Public way to create DataActionComplete with a success flag for transfers.
 */
package com.braneren.hydro.models.events;

public class TransferCompletedEvent extends DataActionComplete
{
    public TransferCompletedEvent(boolean success) { super(success); }
}
