/*
 * Keeps the schema version in the databaseversion table, where the largest stored version counts
 * as current, and migrates older databases to version 2. getDatabaseVersion makes sure the table
 * exists, seeding it with version 1, and then reads the maximum; any exception makes it report 1.
 * upgradeDatabase runs every version-2 step and then records version 2. hasPendingUpdates looks
 * for update rules whose target lies between 2 and the current version.
 */
package com.braneren.hydro.managers.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.braneren.hydro.database.Database;
import com.braneren.hydro.dictionaries.DatabaseDictionary;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.toolkits.Debug;
import com.braneren.hydro.toolkits.HashCursor;

public class DatabaseVersioningManager {

    public static void upgradeDatabase(SQLiteDatabase database) {
        Cursor cursor;
        // The version is read once, before any migration step, so both checks below see the same
        // value.
        int databaseVersion = getDatabaseVersion(database);

        // Each step tolerates being run again: tables use IF NOT EXISTS, a UUID is created only
        // when the table is absent, and columns are added only when missing.
        if(databaseVersion < 2) {
            DatabaseCreationManager.createUpdateRulesTable(database);
            HubDatabaseCreationManager.createAllTables(database);
            DatabaseUuidManager.getUuid(database);

            cursor = database.rawQuery("SELECT * FROM goals LIMIT 1", null);

            // getColumnIndex returns -1 for a column the result set does not have. The column list
            // comes from the table definition, so this works even when the table has no rows.
            if(cursor.getColumnIndex("timestamp") == -1) {
                database.execSQL("ALTER TABLE goals ADD Column timestamp integer");
            }

            cursor.close();

            cursor = database.rawQuery("SELECT * FROM paramexceptions LIMIT 1", null);

            if (cursor.getColumnIndex("timestamp") == -1) {
                database.execSQL("ALTER TABLE paramexceptions ADD Column timestamp integer");
            }

            cursor.close();
        }

        if(databaseVersion < 2) {
            // Version 2 is recorded only after every step succeeds. If a step throws, no row is
            // written and the next upgrade runs the steps again.
            DatabaseVersioningManager.insertVersion(database, 2);
        }
    }

    private static int getDatabaseVersion(SQLiteDatabase database) {
        // Databases without version records are treated as version 1
        int version = 1;

        try {
            ensureVersionTable(database);

            String[] columns = new String[] {
                    DatabaseDictionary.maxFunction + "(version) AS " + DatabaseDictionary.maxFunction
            };

            HashCursor cursor = Database.queryTableColumns(database, "databaseversion", columns);

            if(cursor.moveToNext()) {
                Integer rowVersion = cursor.getInteger(DatabaseDictionary.maxFunction);

                // MAX over an empty table yields one row holding NULL, which leaves the default of
                // 1.
                if(rowVersion != null) {
                    version = rowVersion;
                }
            }

            cursor.close();
        } catch(Exception e) {
            Debug.printStackTrace(e);
        }

        return version;
    }

    private static void insertVersion(SQLiteDatabase database, int version) {
        ContentValues values = new ContentValues();
        values.put("version", version);
        values.put("datetime", DateToolkit.getCurrentDatetime());
        database.insert("databaseversion", null, values);
    }

    /**
     * This inserts a row whatever rows already exist; duplicates do not change the result because
     * only the maximum is read.
     */
    public static void recordVersionTwo(SQLiteDatabase database) {
        insertVersion(database, 2);
    }

    public static boolean hasPendingUpdates() {
        boolean hasPendingUpdates = false;

        try {
            SQLiteDatabase database = Database.writableDatabase();
            int databaseVersion = getDatabaseVersion(database);

            // The rule matches targets above 2 and at most the current version. At version 4,
            // targets 3 and 4 match; at version 2, no integer target can match.
            HashCursor cursor = Database.queryTableWhere(database, "updaterules", new String[] {
                    "state"
            }, "(" +
                    "target > ? " +
                    "AND " +
                    "target <= ?" +
                    ")", new String[] {
                    Integer.toString(2),
                    Integer.toString(databaseVersion)
            });

            while(cursor.moveToNext()) {
                Integer rowState = cursor.getInteger("state");
                // The OR keeps the result true once any row has state 1, so later rows cannot
                // reset it, and null states are ignored.
                hasPendingUpdates |= (rowState != null && rowState == 1);
            }

            cursor.close();
        } catch(Exception e) {
            Debug.printStackTrace(e);
        }

        return hasPendingUpdates;
    }

    private static void ensureVersionTable(SQLiteDatabase database) {
        if(!Database.tableExists(database, "databaseversion")) {
            DatabaseCreationManager.createVersionTable(database);
            // A newly created version table gets a row for version 1, so a database created before
            // versioning existed reads explicitly as version 1.
            DatabaseVersioningManager.insertVersion(database, 1);
        }
    }
}
