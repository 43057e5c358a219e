/*
 * Drinkware section of an upload or download. For an upload it snapshots every row from
 * DatabaseHub.getDrinkwareCursor under the stored upload timestamp. On download, Gson also fills
 * capacityUnit, which is never serialized.
 */
package com.braneren.hydro.models.network.nodes;

import com.braneren.hydro.database.DatabaseHub;
import com.braneren.hydro.managers.hub.HubPreferencesManager;
import com.braneren.hydro.toolkits.HashCursor;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class DrinkwaresNode
{
    @SuppressWarnings("FieldCanBeLocal")
    @Expose
    private ArrayList<DrinkwareNode> values;

    @SuppressWarnings("FieldCanBeLocal")
    @Expose(serialize = false)
    private Integer capacityUnit;

    @SuppressWarnings("FieldCanBeLocal")
    @Expose
    private Long timestamp;


    public DrinkwaresNode(Long timestamp)
    {
        this.timestamp = timestamp;

        HashCursor hashCursor = DatabaseHub.getDrinkwareCursor();

        if(hashCursor.isNotEmpty())
        {
            // values stays null when the cursor is empty.
            values = new ArrayList<>(hashCursor.getCount());

            while(hashCursor.moveToNext())
                values.add(new DrinkwareNode(hashCursor));
        }

        hashCursor.close();
    }


    public Integer getCapacityUnit() {return capacityUnit;}
    /**
     * Returns null when no drinkware upload timestamp is stored, so the upload leaves this section
     * null; otherwise it reads the whole table.
     */
    public static DrinkwaresNode getUploadNode()
    {
        Long timestamp = HubPreferencesManager.getDrinkwareUploadTimestamp();

        if(timestamp != null)
            return new DrinkwaresNode(timestamp);

        return null;
    }

    public ArrayList<DrinkwareNode> getValues() {return values;}
}
