/*
 * Reads and writes user goals and per-day parameter exceptions. A goal for a date is the newest
 * goal dated on or before it, falling back to the earliest goal. Each insert is followed by a
 * HubInterfaceManager upload keyed by its date.
 */
package com.braneren.hydro.database;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.braneren.hydro.managers.hub.HubInterfaceManager;
import com.braneren.hydro.models.UserGoal;
import com.braneren.hydro.toolkits.HashCursor;

public class DatabaseGoals
{
	public static float getGoalCompletionPercentage()
	{
		return new UserGoal().getCompletionPercentage();
	}
	
	public static boolean hasGoals()
	{
		return Database.tableHasRows("goals");
	}

    private static HashCursor getLatestGoal()
    {
        // Ascending date order with a limit of 1 returns the earliest-dated goal.
        return Database.queryReadable("goals", null, null, null, "date", "1");
    }
	
	public static Integer getParamExceptionState(@NonNull String currentDate)
	{
		// Returns null when no exception row exists for that day.
		return Database.queryIntegerColumn("paramexceptions", "parameterState", "date(date) = date(?)", new String[]{currentDate});
	}
	
	public static HashCursor getGoalForDate(@NonNull String date)
	{
        HashCursor goalCursor = Database.queryReadable("goals", null, "date(date) <= date(?)", new String[]{date}, "date DESC", "1");

        // This falls back only when no goal is dated on or before the given date.
        if(!goalCursor.isNotEmpty())
        {
            goalCursor.close();
            goalCursor = getLatestGoal();
        }

		return goalCursor;
	}

    public static void insertGoal(UserGoal goal)
    {
        Database.insertRow("goals", goal.getContentValues());
        HubInterfaceManager.updateSecondFieldAndUpload(goal.getDate());
    }

    public static void insertParamException(String date, int paramState)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("date", date);
        contentValues.put("parameterState", paramState);
        // The row is stamped with the current time in milliseconds.
        contentValues.put("timestamp", System.currentTimeMillis());

        Database.insertRow("paramexceptions", contentValues);

        HubInterfaceManager.updateFirstFieldAndUpload(date);
    }
}
