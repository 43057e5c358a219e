/*
 * Describes a drinking vessel by id, capacity, unit and drawable, read from a cursor row, copied
 * from another instance or restored from a Parcel. Entry extends it and overrides loading,
 * capacity and id, so the inherited formatting methods work on whichever capacity the runtime type
 * returns.
 */
package com.braneren.hydro.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.toolkits.Toolkit;

public class Drinkware implements Parcelable
{
    String drinkwareId;
    Float drinkwareCapacity;
    Integer drawableId, unitId;

    /**
     * This calls the overridable loadValuesFromCursor, so Entry's version runs before Entry's
     * constructor body. Entry's fields have no initializers, so the values set there are kept.
     */
    public Drinkware(HashCursor cursor)
    {   loadValuesFromCursor(cursor);   }

    Float getCapacity()
    {   return drinkwareCapacity;   }

    /**
     * A vessel reports itself as full; Entry overrides this with the share of the vessel that was
     * drunk.
     */
    public int getCapacityPercentage()
    {   return 100;   }

    /**
     * A missing drawable maps to 0.
     */
    public int getDrawableId()
    {   return drawableId != null ? drawableId : 0;   }

    public String getDrinkwareId()
    {   return drinkwareId;   }

    public String getFormattedCapacity()
    {   return Toolkit.getFormattedCapacity(getCapacity());   }

    public String getFormattedCapacityWithUnit()
    {   return Toolkit.getFormattedCapacityWithUnit(getCapacity());   }

    public String getId()
    {   return drinkwareId;   }

    /**
     * A new Entry built from a vessel starts with this amount, which is the vessel's full
     * capacity.
     */
    Float getInitialEntryCapacity()
    {   return drinkwareCapacity;   }

    void loadValuesFromCursor(HashCursor cursor)
    {
        drinkwareId = cursor.getString("_id");
        drinkwareCapacity = cursor.getFloat("capacity");
        unitId = cursor.getInteger("unit");
        drawableId = cursor.getInteger("drawable");
    }

    public Drinkware(Drinkware original)
    {
        drinkwareId = original.drinkwareId;
        drinkwareCapacity = original.drinkwareCapacity;
        unitId = original.unitId;
        drawableId = original.drawableId;
    }

    @Override
    public int describeContents()
    {   return 0;   }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Entry appends its own fields after these four, so this order must match the Parcel
        // constructor.
        dest.writeString(drinkwareId);
        dest.writeValue(drawableId);
        dest.writeValue(unitId);
        dest.writeValue(drinkwareCapacity);
    }

    protected Drinkware(Parcel in)
    {
        drinkwareId = in.readString();
        drawableId = (Integer) in.readValue(Integer.class.getClassLoader());
        unitId = (Integer) in.readValue(Integer.class.getClassLoader());
        drinkwareCapacity = (Float) in.readValue(Float.class.getClassLoader());
    }

    public static final Creator<Drinkware> CREATOR = new Creator<Drinkware>()
    {
        @Override
        public Drinkware createFromParcel(Parcel in)
        {   return new Drinkware(in);   }

        @Override
        public Drinkware[] newArray(int size)
        {   return new Drinkware[size];   }
    };
}
