/*
 * Supplies the database's persistent UUID and creates the table or a value when needed. The public
 * getUuid opens the writable database and returns null if anything throws. The package-level
 * overload takes an open database so the upgrade path can call it in its own migration.
 */
package com.braneren.hydro.managers.database;

import android.database.sqlite.SQLiteDatabase;

import com.braneren.hydro.database.Database;
import com.braneren.hydro.toolkits.Debug;
import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.toolkits.Toolkit;

public class DatabaseUuidManager {

    public static String getUuid() {
        String uuid = null;

        try {
            SQLiteDatabase database = Database.writableDatabase();
            uuid = getUuid(database);
        } catch(Exception e) {
            Debug.printStackTrace(e);
        }

        return uuid;
    }

    static String getUuid(SQLiteDatabase database) {
        // When the table is missing, createUuidTable both creates it and inserts a new value, and
        // that new value is returned.
        return Database.tableExists(database, "databaseuuid") ? readUuid(database) : DatabaseCreationManager.createUuidTable(database);
    }

    private static String readUuid(SQLiteDatabase database) {
        HashCursor cursor = Database.queryTableColumns(database, "databaseuuid", new String[] {
                "uuid"
        });

        // Only the first row returned is read; an empty table gives null, which the check below
        // replaces.
        String uuid = cursor.moveToNext() ? cursor.getString("uuid") : null;

        // A missing or blank stored value is replaced with a freshly generated one
        if(Toolkit.isEmpty(uuid)) {
            uuid = DatabaseCreationManager.insertUuid(database);
        }

        // The cursor is closed only after a possible insert, so it stays open while the new row is
        // written.
        cursor.close();
        return uuid;
    }
}
