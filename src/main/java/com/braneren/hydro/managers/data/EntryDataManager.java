/*
 * Sends entry changes to DatabaseEntries: type 0 inserts, 1 updates and 2 deletes, and any other
 * type does nothing. A failure in any of these shows the data-error toast and prints the stack
 * trace instead of being thrown to the caller.
 */
package com.braneren.hydro.managers.data;

import com.braneren.hydro.database.DatabaseEntries;
import com.braneren.hydro.models.Entry;
import com.braneren.hydro.toolkits.Debug;

public class EntryDataManager {

    public static void applyEntryChange(int changeType, Entry entry) {
        try {
            switch(changeType) {
                case 0:
                    DatabaseEntries.insertEntry(entry);
                    break;
                case 1:
                    DatabaseEntries.updateEntry(entry);
                    break;
                case 2:
                    DatabaseEntries.deleteEntry(entry);
                    break;
            }
        } catch(Exception e) {
            DataManager.showDataError();
            Debug.printStackTrace(e);
        }
    }
}
