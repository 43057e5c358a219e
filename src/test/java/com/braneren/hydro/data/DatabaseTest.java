/*
 * Builds a first-version database file by hand with raw SQLite, then lets the app's own database
 * layer open it, which is expected to upgrade it. The test checks that the old goal row is still
 * read and that an insert into the goals layer works afterwards. It then checks that after
 * Database.closeInstance and a reopen the UUID is unchanged and databaseversion still holds
 * exactly two rows, so reopening does not record the upgrade again.
 */
package com.braneren.hydro.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.sqlite.SQLiteDatabase;

import com.braneren.hydro.database.Database;
import com.braneren.hydro.database.DatabaseGoals;
import com.braneren.hydro.managers.database.DatabaseUuidManager;
import com.braneren.hydro.models.UserGoal;
import com.braneren.hydro.toolkits.HashCursor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database: an old file is upgraded in place. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @After
    public void tearDown() {
        // Called after every test so that state left by this one does not reach the next.
        DataTestSupport.clearAppState();
    }

    @Test
    public void firstVersionDatabaseIsUpgradedOnceAndKeepsItsData() {
        // The file is created at the app's database path under the name "database", the file the
        // app's layer is expected to open.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("database"), null);
        old.execSQL("CREATE TABLE drinkware (_id integer PRIMARY KEY AUTOINCREMENT, capacity real, unit integer, drawable integer)");
        old.execSQL("CREATE TABLE entries (_id integer PRIMARY KEY AUTOINCREMENT, date text, time text, drinkware integer, capacity real, unit integer)");
        old.execSQL("CREATE TABLE goals (date text PRIMARY KEY ON CONFLICT REPLACE, dailyGoal real, parameterState integer, hotDayValue real, hightenedActivityValue real, unit integer)");
        old.execSQL("CREATE TABLE paramexceptions (date text PRIMARY KEY ON CONFLICT REPLACE, parameterState integer)");
        old.execSQL("INSERT INTO goals (date, dailyGoal, parameterState, hotDayValue, hightenedActivityValue, unit) VALUES ('2020-01-01', 1800, 0, 500, 500, 0)");
        // Version 1 marks this schema as the first one, so the app's open of this file takes the
        // upgrade path rather than creating a fresh schema.
        old.setVersion(1);
        old.close();

        // This is the first call into the app's database layer, so the open and upgrade of the
        // hand-made file happen here.
        String uuid = DatabaseUuidManager.getUuid();
        assertNotNull(uuid);
        // The only goals row is dated 2020-01-01 with 1800, so a later date with no row of its own
        // is expected to be given that goal.
        assertEquals(1800f, new UserGoal("2024-05-05").getAdjustedDailyGoal(), 0.01f);
        // the exception row carries the timestamp column the upgrade adds
        DatabaseGoals.insertParamException("2024-05-06", UserGoal.FLAG_HOT_DAY);
        assertEquals(UserGoal.FLAG_HOT_DAY, (int) DatabaseGoals.getParamExceptionState("2024-05-06"));

        // Closing the shared instance makes the next call reopen the file, now already at the
        // upgraded version.
        Database.closeInstance();
        assertEquals(uuid, DatabaseUuidManager.getUuid());
        HashCursor versions = Database.rawQuery("SELECT version FROM databaseversion ORDER BY version");
        // Two version rows after the reopen means the upgrade ran once and the reopen added none.
        assertEquals(2, versions.getCount());
        versions.close();
    }
}
