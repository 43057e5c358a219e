/*
 * One intake entry in the sync diff. When built from a changelog row for upload, it sends
 * datetime, water intake, drinkware type and the fixed type 0. When deserialized, Gson also fills
 * date, time and capacityUnit, which are never serialized. isValid, getValueWarnings and
 * correctCapacityUnit check and normalise such entries, and bindValues writes them in
 * DATABASE_COLUMNS order.
 */
package com.braneren.hydro.models.network.nodes;

import androidx.annotation.NonNull;

import com.braneren.hydro.database.Database;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.toolkits.StatementWrapper;
import com.braneren.hydro.toolkits.UnitToolkit;
import com.braneren.hydro.ui.dialogs.EntryDialog;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class EntryNode extends ChangelogNode
{
    public static final String[] DATABASE_COLUMNS = {"date", "time", "capacity", "drinkware", "unit"};

    @SuppressWarnings("FieldCanBeLocal")
    @Expose(serialize = false)
    private Integer capacityUnit;

    @SuppressWarnings("FieldCanBeLocal")
    @Expose
    private Integer drinkwareType;

    @SuppressWarnings("FieldCanBeLocal")
    @Expose(serialize = false)
    private String date;

    @SuppressWarnings("FieldCanBeLocal")
    @Expose(serialize = false)
    private String time;

    @SuppressWarnings("FieldCanBeLocal")
    @Expose
    private Integer type = 0;

    @SuppressWarnings("FieldCanBeLocal")
    @Expose
    private Float waterIntake;

    @SuppressWarnings("FieldCanBeLocal")
    @Expose(deserialize = false)
    private String datetime;


    public EntryNode() {}


    public void bindValues(StatementWrapper sw)
    {
        sw.bindNextNonEmptyString(date);
        // time passes through Database.padHour before binding, and waterIntake fills the capacity
        // column.
        sw.bindNextNonEmptyString(Database.padHour(time));
        sw.bindNextFloat(waterIntake);
        sw.bindNextInteger(drinkwareType);
        sw.bindNextInteger(capacityUnit);
    }


    @NonNull
    protected ArrayList<String> addValueWarning(ArrayList<String> valueWarnings, String warning)
    {
        if(valueWarnings == null)
            valueWarnings = new ArrayList<>();

        // Each warning is prefixed with the server id; for example, serverId 42 with a high intake
        // gives "serverId:42;Water intake is too high: 5000.0".
        valueWarnings.add("serverId:" + getServerId() + ";" + warning);
        return valueWarnings;
    }

    /**
     * Converts waterIntake into the user's capacity unit when the entry names a different unit; a
     * null unit leaves the entry unchanged.
     */
    public void correctCapacityUnit()
    {
        final int DATABASE_UNIT = UserValues.getCapacityUnit();

        if((capacityUnit != null) && (capacityUnit != DATABASE_UNIT))
        {
            if(waterIntake != null)
                waterIntake = UnitToolkit.recalculateCapacityTo(waterIntake, DATABASE_UNIT);

            capacityUnit = DATABASE_UNIT;
        }
    }

    public ArrayList<String> getValueWarnings()
    {
        ArrayList<String> valueWarnings = null;

        // The negated test sends zero and negative amounts to the empty warning, so 0 yields
        // "Water intake is empty: 0.0". Positive amounts are only checked against EntryDialog's
        // maximum.
        if((waterIntake != null) && !(waterIntake <= 0))
        {
            if(waterIntake > EntryDialog.getMaxCapacity())
                valueWarnings = addValueWarning(valueWarnings, "Water intake is too high: " + waterIntake);
        }
        else
            valueWarnings = addValueWarning(valueWarnings, "Water intake is empty: " + waterIntake);

        return valueWarnings;
    }

    /**
     * Requires a server id from ChangelogNode, type 0, and every field a database row needs; date,
     * time and capacityUnit are filled only by deserialization.
     */
    @Override
    public boolean isValid() {return (super.isValid() && (type != null) && (type == 0) && (date != null) && (time != null) && (waterIntake != null) && (drinkwareType != null) && (capacityUnit != null));}


    public EntryNode(HashCursor hashCursor, int action)
    {
        super(hashCursor, action);

        // The upload path reads datetime and the capacity column, which becomes waterIntake; date,
        // time and capacityUnit stay null.
        datetime = hashCursor.getString("datetime");
        waterIntake = hashCursor.getFloat("capacity");
        drinkwareType = hashCursor.getInteger("drinkware");
    }
}
