/*
 * Creates the app's SQLite schema with raw DDL. createAllTables builds eight tables in turn. The
 * last three use IF NOT EXISTS and have package visibility, so the versioning and UUID managers
 * can call them on an existing database. createUuidTable also inserts a newly generated UUID row
 * every time it runs, even when the table already existed.
 */
package com.braneren.hydro.managers.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.braneren.hydro.toolkits.DateToolkit;

import java.util.UUID;

public class DatabaseCreationManager {

    public static void createAllTables(SQLiteDatabase database) {
        createDrinkwareTable(database);
        createEntriesTable(database);
        createGoalsTable(database);
        createAlertsTable(database);
        createParamExceptionsTable(database);
        createUpdateRulesTable(database);
        createVersionTable(database);
        createUuidTable(database);
    }

    private static void createDrinkwareTable(SQLiteDatabase database) {
        // UNIQUE (_id) ON CONFLICT REPLACE means an insert that reuses an existing _id replaces
        // that row instead of failing.
        database.execSQL("CREATE TABLE drinkware ("
                + "_id integer PRIMARY KEY AUTOINCREMENT, "
                + "capacity real, "
                + "unit integer, "
                + "drawable integer, "
                + "UNIQUE (_id) ON CONFLICT REPLACE"
                + ");"
        );
    }

    private static void createEntriesTable(SQLiteDatabase database) {
        // Each entry stores its own capacity and unit alongside the drinkware reference.
        database.execSQL("CREATE TABLE entries ("
                + "_id integer PRIMARY KEY AUTOINCREMENT, "
                + "date text, "
                + "time text, "
                + "drinkware integer, "
                + "capacity real, "
                + "unit integer, "
                + "UNIQUE (_id) ON CONFLICT REPLACE"
                + ");"
        );
    }

    private static void createGoalsTable(SQLiteDatabase database) {
        // Date is the primary key with REPLACE on conflict, so there is at most one goal per date,
        // and a second insert for the same date overwrites the first.
        database.execSQL("CREATE TABLE goals ("
                + "date text, "
                + "dailyGoal real, "
                + "parameterState integer, "
                + "hotDayValue real, "
                + "hightenedActivityValue real, "
                + "unit integer, "
                + "timestamp integer, "
                + "PRIMARY KEY (date) ON CONFLICT REPLACE"
                + ");"
        );
    }

    private static void createAlertsTable(SQLiteDatabase database) {
        // The weekdays of each alert are kept in a single text column.
        database.execSQL("CREATE TABLE alerts ("
                + "_id integer PRIMARY KEY AUTOINCREMENT, "
                + "time text, "
                + "enabled integer, "
                + "weekdays text, "
                + "UNIQUE (_id) ON CONFLICT REPLACE"
                + ");"
        );
    }

    private static void createParamExceptionsTable(SQLiteDatabase database) {
        // Like goals, this table keeps one parameter-exception row per date, and a newer insert
        // for that date replaces the older row.
        database.execSQL("CREATE TABLE paramexceptions ("
                + "date text, "
                + "parameterState integer, "
                + "timestamp integer, "
                + "PRIMARY KEY (date) ON CONFLICT REPLACE"
                + ");"
        );
    }

    static void createUpdateRulesTable(SQLiteDatabase database) {
        // hasPendingUpdates reads the target and state columns of this table.
        database.execSQL("CREATE TABLE IF NOT EXISTS updaterules ("
                + "_id integer PRIMARY KEY AUTOINCREMENT, "
                + "target integer, "
                + "state integer, "
                + "message text, "
                + "UNIQUE (_id) ON CONFLICT REPLACE"
                + ");"
        );
    }

    static void createVersionTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS databaseversion ("
                + "_id integer PRIMARY KEY AUTOINCREMENT, "
                + "version integer, "
                + "datetime text, "
                + "UNIQUE (_id) " + "ON CONFLICT REPLACE"
                + ");"
        );
    }

    /**
     * This returns the UUID that was just inserted. If the table already exists, the call adds
     * another row instead of reusing the stored one.
     */
    static String createUuidTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS databaseuuid ("
                + "_id integer PRIMARY KEY AUTOINCREMENT, "
                + "uuid text, "
                + "datetime text, "
                + "UNIQUE (_id) " + "ON CONFLICT REPLACE"
                + ");"
        );

        return insertUuid(database);
    }

    static String insertUuid(SQLiteDatabase database) {
        // A random type-4 UUID in its 36-character string form.
        String uuid = UUID.randomUUID().toString();
        ContentValues values = new ContentValues();
        values.put("uuid", uuid);
        // Each UUID row records when it was generated.
        values.put("datetime", DateToolkit.getCurrentDatetime());
        database.insert("databaseuuid", null, values);
        return uuid;
    }
}
