/*
 * Reads and updates the drinkware table. Each row returned carries a count of its entries from the
 * last month, which ranks drinkware by recent use, so the most used item comes first and serves as
 * the current drinkware. allCapacitiesDefault compares stored capacities against AppSettings
 * defaults, converted when the row's unit is 1. Capacity changes are followed by a hub upload.
 */
package com.braneren.hydro.database;

import android.content.ContentValues;

import androidx.annotation.Nullable;

import com.braneren.hydro.AppSettings;
import com.braneren.hydro.dictionaries.DatabaseDictionary;
import com.braneren.hydro.managers.hub.HubInterfaceManager;
import com.braneren.hydro.models.Drinkware;
import com.braneren.hydro.models.PartialDrinkware;
import com.braneren.hydro.models.UserGoal;
import com.braneren.hydro.toolkits.Debug;
import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.toolkits.UnitToolkit;

public class DatabaseDrinkware
{
    /**
     * The correlated subquery counts this drinkware's entries dated within the last month and
     * exposes the total under the countFunction alias.
     */
    private static final String[] drinkwareColumns = {"*", "(SELECT count(entries._id) FROM entries WHERE entries.drinkware = drinkware._id AND date(date) > date('now','-1 month')) AS " + DatabaseDictionary.countFunction};

    public static boolean allCapacitiesDefault()
    {
        HashCursor hashCursor = Database.queryRowsOrdered("drinkware", drinkwareColumns, null, null, "_id");
        boolean optimized = true;

        // Every row must hold its default capacity (in the row's unit); any missing value or mismatch ends the check
        while(optimized && hashCursor.moveToNext())
        {
            Integer id = hashCursor.getInteger("_id");
            Integer unit = hashCursor.getInteger("unit");
            Float capacity = hashCursor.getFloat("capacity");

            if(id != null && capacity != null && unit != null)
            {
                try
                {
                    // Ids are 1-based indexes into the defaults array. An id past its end throws,
                    // the exception is printed, and the row counts as changed.
                    float defaultCapacity = AppSettings.drinkwareCapacities[id - 1];

                    if(unit == 1)
                        defaultCapacity = UnitToolkit.mlToOz(defaultCapacity);

                    // Compared to a hundredth, so the rounding of a unit conversion is no change.
                    if(Math.abs(capacity - defaultCapacity) < 0.01f)
                        continue;
                }
                catch(Exception exception)
                {
                    Debug.printStackTrace(exception);
                }
            }

            optimized = false;
        }

        hashCursor.close();
        return optimized;
    }

    @Nullable
    public static Drinkware getDrinkware(String drinkwareId)
    {
        HashCursor hashCursor = Database.findById("drinkware", drinkwareId);

        Drinkware containerOption = null;
        if(hashCursor.moveToNext())
            containerOption = new Drinkware(hashCursor);

        hashCursor.close();
        return containerOption;
    }

    public static void updateCapacity(String drinkwareId, float capacity)
    {
        ContentValues capacityValues = new ContentValues();
        capacityValues.put("capacity", capacity);
        
        Database.updateById("drinkware", capacityValues, drinkwareId);
        // The hub is told only after the local update, so the upload sees the new capacity.
        HubInterfaceManager.clearDrinkwareTimestampAndUpload();
    }
	
	public static HashCursor getDrinkwareList()
	{
        return queryDrinkwareLimit(null);
	}

    public static HashCursor queryDrinkwareLimit(Integer limit)
    {
        String limitString = limit != null ? Integer.toString(limit) : null;
        // Most-used drinkware comes first; ties are broken by _id, and a null limit returns every
        // row.
        return Database.queryReadable("drinkware", drinkwareColumns, null, null, DatabaseDictionary.countFunction + " DESC, _id", limitString);
    }

    public static HashCursor queryAllDrinkware()
    {
        return Database.queryRowsOrdered("drinkware", drinkwareColumns, null, null, "_id");
    }

	public static PartialDrinkware getCurrentDrinkware()
	{
		PartialDrinkware container = null;
        // A limit of 1 picks the drinkware used most in the last month.
        HashCursor hashCursor = queryDrinkwareLimit(1);

        if(hashCursor.moveToNext())
        {
            int referenceCount = DatabaseAlerts.countActiveAlerts();
            float waterRemaining = new UserGoal().getRemainingWater();

            container = new PartialDrinkware(hashCursor);
            // The partial capacity is worked out from the number of alerts still active today and
            // the water remaining toward today's goal.
            container.updatePartialCapacity(referenceCount, waterRemaining);
        }

        hashCursor.close();
        return container;
	}
}
