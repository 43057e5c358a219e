/*
 * Sticky event reporting a finished entry data operation. It carries the operation type, the
 * affected entry's id and the Entry itself. Listeners can test the id with matchesEntryId, which
 * compares through Toolkit.safeEquals.
 */
package com.braneren.hydro.models.actions;

import com.braneren.hydro.models.Entry;
import com.braneren.hydro.models.events.StickyEvent;
import com.braneren.hydro.toolkits.Toolkit;

public class EntryDataOperationCompleted extends StickyEvent {

    private final int operationType;
    private final String entryId;
    private final Entry entry;

    public EntryDataOperationCompleted(int type, String entryId, Entry entry) {
        operationType = type;
        this.entryId = entryId;
        this.entry = entry;
    }

    public Entry getEntry() {
        return entry;
    }

    public int getOperationType() {
        return operationType;
    }

    public boolean matchesEntryId(String entryId) {
        return Toolkit.safeEquals(entryId, this.entryId);
    }

}
