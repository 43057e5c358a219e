/*
 * One drinkware item exchanged with the server. Its id and capacity come from JSON or from a local
 * cursor row. Its capacity unit is not exposed to Gson and is set afterwards through
 * setCapacityUnit. bindValues writes capacity and then unit, the same order as DATABASE_COLUMNS.
 */
package com.braneren.hydro.models.network.nodes;

import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.toolkits.StatementWrapper;
import com.braneren.hydro.toolkits.UnitToolkit;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class DrinkwareNode
{
    public static final String[] DATABASE_COLUMNS = {"capacity", "unit"};

    @Expose
    private Long id;

    @Expose
    private Float capacity;

    private Integer capacityUnit;


    public DrinkwareNode() {}


    public void bindValues(StatementWrapper sw)
    {
        sw.bindNextFloat(capacity);
        sw.bindNextInteger(capacityUnit);
    }


    public Long getId() {return id;}
    public boolean isValid() {return ((id != null) && (capacity != null));}
    /**
     * Records the given unit, and when it differs from the user's unit, recalculates capacity into
     * the user's unit and stores that unit instead. For example, an item in unit Y with the user
     * on unit X ends with its capacity converted and capacityUnit set to X.
     */
    public void setCapacityUnit(Integer capacityUnit)
    {
        this.capacityUnit = capacityUnit;

        final int DATABASE_UNIT = UserValues.getCapacityUnit();

        if(this.capacityUnit != DATABASE_UNIT)
        {
            if(capacity != null)
                capacity = UnitToolkit.recalculateCapacityTo(capacity, DATABASE_UNIT);

            this.capacityUnit = DATABASE_UNIT;
        }
    }


    public DrinkwareNode(HashCursor hashCursor)
    {
        id = hashCursor.getLong("_id");
        capacity = hashCursor.getFloat("capacity");
    }


    public ArrayList<String> getValueWarnings()
    {
        return null;
    }
}
