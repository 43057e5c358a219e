/*
 * Reads and writes the alerts table: single-alert insert, fetch, update and delete, seeding of
 * default alerts, and queries over the alerts still due today. An alert counts as active when it
 * is enabled, its time is later than the current local time, its seven-character weekday mask has
 * a 1 at today's position, and its id is not in the AlertPreferences skip set. buildActiveWhere
 * produces that WHERE text, and currentWeekdayMask produces its single bound argument. The count,
 * list and before-time queries all share them.
 */
package com.braneren.hydro.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.braneren.hydro.dictionaries.DatabaseDictionary;
import com.braneren.hydro.models.Alert;
import com.braneren.hydro.models.AlertEntry;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.models.PartialDrinkware;
import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.toolkits.Toolkit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Set;

public abstract class DatabaseAlerts {

    // -------------------SINGLE RECORD-------------------- //
    public static void insertAlert(Alert alert)
    {
        String insertId = Database.insertRow("alerts", alert.getInsertContentValues());

        // The id is null when the insert failed.
        alert.setId(insertId);
    }

    public static Alert getAlert(String alertId)
    {
        HashCursor hashCursor = Database.findById("alerts", alertId);

        Alert alert = null;
        if(hashCursor.moveToFirst())
            alert = new Alert(hashCursor);

        hashCursor.close();
        return alert;
    }

    public static void updateAlert(Alert alert)
    {
        String alertId = alert.getId();
        Database.updateById("alerts", alert.getUpdateContentValues(), alertId);
    }

    public static void setAlertEnabled(Alert alert)
    {
        ContentValues enabledValues = new ContentValues();
        String alertId = alert.getId();

        // Only the enabled column is written; the alert's other fields in the row are left as they
        // are.
        enabledValues.put("enabled", alert.isEnabled());
        Database.updateById("alerts", enabledValues, alertId);
    }

    public static void deleteAlert(Alert alert)
    {
        Database.deleteById("alerts", alert.getId());
    }

    // -------------------MULTIPLE RECORDS-------------------- //
    public static void insertDefaultAlerts(String[] alertTimeArray)
    {
        // The singleton's writable connection is reused for every insert, but each insert still
        // runs in its own transaction.
        SQLiteDatabase database = Database.writableDatabase();

        for(String alertTime: alertTimeArray)
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put("time", alertTime);
            contentValues.put("enabled", 1);
            // The mask is set for all seven days; index 0 is Monday, matching currentWeekdayMask.
            contentValues.put("weekdays", "1111111");
            Database.insert(database, "alerts", contentValues);
        }
    }

    public static int countAlerts()
    {
        return Database.aggregateInteger(DatabaseDictionary.countFunction, "alerts", "_id");
    }

    public static HashCursor queryAlertsByTime()
    {
        return Database.queryOrderedReadable("alerts", "time");
    }

    public static HashCursor queryAlertsByIds(SQLiteDatabase database, String... values)
    {
        // The ids go into the SQL text directly, so ids 3 and 7 give "_id in (3, 7)". With no ids
        // the selection is null and every alert is returned, ordered by time.
        return Database.queryWhereOrdered(database, "alerts", (Toolkit.isNotEmpty(values) ? "_id in (" + TextUtils.join(", ", values) + ")" : null), null, "time");
    }

    public static String[] getAlertIdsBefore(String timeParam)
    {
        HashCursor hashCursor = queryAlertsBefore(timeParam);
        String[] alertIds = null;

        if(hashCursor.isNotEmpty())
        {
            // The array is sized from the row count so each id gets a slot; when no active alerts
            // exist, the method returns null instead of an empty array.
            alertIds = new String[hashCursor.getCount()];

            int position = 0;

            while(hashCursor.moveToNext())
            {
                alertIds[position] = hashCursor.getString("_id");
                position++;
            }
        }

        hashCursor.close();
        return alertIds;
    }

    public static int countActiveAlerts()
    {
        String weekday = currentWeekdayMask();
        return Database.aggregateIntegerWhere(DatabaseDictionary.countFunction, "alerts", "_id", buildActiveWhere(), new String[]{weekday});
    }

    public static ArrayList<AlertEntry> getAlertEntries(PartialDrinkware partialDrinkware)
    {
        ArrayList<AlertEntry> alertEntryList = null;
        HashCursor hashCursor = queryActiveAlerts();

        if(hashCursor.isNotEmpty())
        {
            alertEntryList = new ArrayList();
            while(hashCursor.moveToNext())
                alertEntryList.add(new AlertEntry(hashCursor, partialDrinkware));
        }

        hashCursor.close();
        return alertEntryList;
    }

    // -------------------QUERY HELPERS-------------------- //
    private static HashCursor queryAlertsBefore(String timeParam)
    {
        String weekday = currentWeekdayMask();

        String selection = buildActiveWhere();
        String[] selectionArgs = new String[]{weekday};

        if(Toolkit.isNotEmpty(timeParam))
        {
            // This adds an upper bound to the lower bound of "now". For example, at 14:00 with
            // timeParam "18:00", only alerts due between those times match. The arguments are
            // bound in order: weekday mask, then time.
            selection += " AND time(time) < time(?)";
            selectionArgs = new String[]{weekday, timeParam};
        }

        return Database.queryWithOrder("alerts", new String[]{"_id", "time(time) AS t"}, selection, selectionArgs, "time");
    }

    private static HashCursor queryActiveAlerts()
    {
        String weekday = currentWeekdayMask();
        return Database.queryWithOrder("alerts", null, buildActiveWhere(), new String[]{weekday}, "time");
    }

    // -------------------SELECTION HELPERS-------------------- //
    @NonNull
    private static String buildActiveWhere()
    {
        Set<String> skipAlertSet = AlertPreferences.getAlertSkipSet();
        // Skipped alert ids are joined into a NOT IN list in the SQL text, so those alerts drop
        // out of the active count, list and before-time queries.
        return skipAlertSet == null || skipAlertSet.isEmpty() ? "time(time) > time('now','localtime') AND weekdays LIKE ? AND enabled = 1" : "time(time) > time('now','localtime') AND weekdays LIKE ? AND enabled = 1 AND _id NOT IN (" + TextUtils.join(",", skipAlertSet) + ")";
    }

    @NonNull
    private static String currentWeekdayMask()
    {
        // Calendar numbers the days with Sunday as 1 and Saturday as 7.
        int weekdayNumber = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        weekdayNumber = (weekdayNumber + 5) % 7;// Move SUNDAY 6

        StringBuilder weekdayMask = new StringBuilder();

        // For a Wednesday, (4 + 5) % 7 = 2, giving "__1____". In LIKE, '_' matches any single
        // character, so this matches any stored mask with a 1 at index 2, such as "1111100".
        for(int i = 0; i < 7; i++)
            weekdayMask.append(i == weekdayNumber ? '1' : '_');

        return weekdayMask.toString();
    }
    
    public static void clearAlerts()
    {
    	Database.clearTables("alerts");
    }
}
