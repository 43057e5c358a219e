/*
 * Checks, under Robolectric, what the transfer content provider and broadcast receiver report
 * about the stored user data. ask queries the provider with a bare selection string and reads the
 * single "result" column of the first row. broadcast sends the receiver a target version, then
 * runs the main looper so the receiver's work is done before the next assertion. The test fills
 * empty state with user values and a goal, then shows that target version 1 keeps them and version
 * 2 removes them.
 */
package com.braneren.hydro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.braneren.hydro.AppTestSupport;
import com.braneren.hydro.database.Database;
import com.braneren.hydro.database.DatabaseGoals;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.receivers.TransferBroadcastReceiver;
import com.braneren.hydro.toolkits.DateToolkit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the pro app asks the lite app through its provider and receiver. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // Drops stored values and database rows after each test, so the next test starts from the
        // "0" answer.
        AppTestSupport.clearAppState();
    }

    private Integer ask(String selection) {
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.braneren.hydro.transfer"), null, selection, null, null);
        // A null cursor means the provider gives no answer for that selection. ask passes it on as
        // null, which the "preferences" check expects.
        if (cursor == null) return null;
        assertTrue(cursor.moveToFirst());
        int result = cursor.getInt(cursor.getColumnIndexOrThrow("result"));
        cursor.close();
        return result;
    }

    private void broadcast(int targetVersion) {
        context.sendBroadcast(new Intent(context, TransferBroadcastReceiver.class).putExtra("targetVersion", targetVersion));
        // Robolectric delivers the broadcast on the main looper. Without idle, the assertions
        // below would still see the state from before the broadcast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void providerTellsWhetherUserValuesExistAndTargetVersionTwoWipesThem() {
        assertEquals(Integer.valueOf(0), ask("preferenceslite"));
        UserValues.updateInstance(1, 0, false);
        ContentValues goal = new ContentValues();
        goal.put("date", DateToolkit.getCurrentDate());
        goal.put("dailyGoal", 2000f);
        goal.put("unit", 0);
        Database.insertRow("goals", goal);
        // A user-values instance and one goal row dated today together turn the answer from 0 to
        // 1.
        assertEquals(Integer.valueOf(1), ask("preferenceslite"));
        assertNull(ask("preferences"));

        broadcast(1);
        assertEquals(Integer.valueOf(1), ask("preferenceslite"));
        assertTrue(DatabaseGoals.hasGoals());

        // Version 2 wipes both the user values and the goals, so the answer falls back to 0.
        broadcast(2);
        assertEquals(Integer.valueOf(0), ask("preferenceslite"));
        assertFalse(DatabaseGoals.hasGoals());
    }
}
