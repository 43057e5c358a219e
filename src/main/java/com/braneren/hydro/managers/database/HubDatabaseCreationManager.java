/*
 * Creates four hub tables: a key-value tag store, a local-to-server id map, a change log and an
 * error log. Every statement uses IF NOT EXISTS, so running createAllTables on a database that
 * already has them changes nothing. The upgrade path calls it for databases below version 2. Each
 * table's REPLACE uniqueness rules decide which rows a repeated write overwrites.
 */
package com.braneren.hydro.managers.database;

import android.database.sqlite.SQLiteDatabase;

public class HubDatabaseCreationManager {

    public static void createAllTables(SQLiteDatabase database) {
        createUserTagTable(database);
        createIdDictionaryTable(database);
        createChangeLogTable(database);
        createErrorLogTable(database);
    }

    private static void createUserTagTable(SQLiteDatabase database) {
        // key is quoted with backticks because KEY is an SQL keyword. The unique key means writing
        // an existing key replaces its row, so this table holds one value per key.
        database.execSQL("CREATE TABLE IF NOT EXISTS hubusertag ("
                + "_id integer PRIMARY KEY AUTOINCREMENT, "
                + "`key` text, "
                + "value text, "
                + "timestamp integer, "
                + "UNIQUE (_id) ON CONFLICT REPLACE, "
                + "UNIQUE (`key`) ON CONFLICT REPLACE "
                + ");"
        );
    }

    private static void createIdDictionaryTable(SQLiteDatabase database) {
        // There is one mapping per (type, localid) pair, and inserting the same pair with a new
        // serverid replaces the old mapping.
        database.execSQL("CREATE TABLE IF NOT EXISTS hubiddictionary ("
                + "_id integer PRIMARY KEY AUTOINCREMENT, "
                + "type integer, "
                + "localid integer, "
                + "serverid integer, "
                + "timestamp integer, "
                + "UNIQUE (_id) ON CONFLICT REPLACE, "
                + "UNIQUE (type, localid) ON CONFLICT REPLACE "
                + ");"
        );
    }

    private static void createChangeLogTable(SQLiteDatabase database) {
        // There is one row per type, local id and action, so repeating the same action on the same
        // record replaces the earlier row with the newer one.
        database.execSQL("CREATE TABLE IF NOT EXISTS hubchangelog ("
                + "_id integer PRIMARY KEY AUTOINCREMENT, "
                + "type integer, "
                + "localid integer, "
                + "serverid integer, "
                + "`action` integer, "
                + "timestamp integer, "
                + "UNIQUE (_id) ON CONFLICT REPLACE, "
                + "UNIQUE (type, localid, `action`) ON CONFLICT REPLACE"
                + ");"
        );
    }

    private static void createErrorLogTable(SQLiteDatabase database) {
        // Only _id is unique here, so each error is added as a new row. Three separate timestamp
        // columns are kept per error.
        database.execSQL("CREATE TABLE IF NOT EXISTS huberrorlog ("
                + "_id integer PRIMARY KEY AUTOINCREMENT, "
                + "type integer, "
                + "message text, "
                + "exception text, "
                + "timestampcurrent integer, "
                + "timestampprevious integer, "
                + "timestamplocal integer, "
                + "UNIQUE (_id) ON CONFLICT REPLACE "
                + ");"
        );
    }
}
