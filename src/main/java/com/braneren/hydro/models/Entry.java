/*
 * Records one drink: an entry with its own id, date, time and amount, tied to the drinkware whose
 * id, capacity, unit and drawable it inherits. It loads from a cursor row that carries both sets
 * of columns and turns back into ContentValues for storage. It extends the parent's Parcel layout
 * by appending its own fields.
 */
package com.braneren.hydro.models;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.ui.dialogs.EntryDialog;

public class Entry extends Drinkware
{
    private String date;
    private String entryId;
    String time;
    Float entryCapacity;

    public Entry(HashCursor cursor)
    {   super(cursor);   }

    /**
     * This returns the amount drunk rather than the vessel size, so the inherited formatting
     * methods show the entry amount.
     */
    @Override
    public Float getCapacity()
    {   return entryCapacity;   }

    @Override
    public int getCapacityPercentage()
    {   return Toolkit.calculateCapacityPercentage(entryCapacity, drinkwareCapacity);   }

    /**
     * The keys follow the cursor columns, but the drinkware capacity and drawable are not written.
     */
    public ContentValues getContentValues()
    {
        ContentValues values = new ContentValues();
        values.put("_id", entryId);
        values.put("date", date);
        values.put("time", time);
        values.put("drinkware", drinkwareId);
        values.put("capacity", entryCapacity);
        values.put("unit", unitId);

        return values;
    }

    public String getDate()
    {   return date;   }

    public Float getDrinkwareCapacity()
    {   return drinkwareCapacity;   }

    public String getFormattedTime(Context context)
    {   return DateToolkit.getFormattedTime(time, context);   }

    @Override
    public String getId()
    {   return entryId;   }

    public String getTime()
    {   return time;   }

    @Override
    protected void loadValuesFromCursor(HashCursor cursor)
    {
        // In this row "_id" is the entry's id and "capacity" is the amount drunk; the vessel's id
        // and size come from the "drinkware" and "drinkwareCapacity" columns.
        entryId = cursor.getString("_id");
        date = cursor.getString("date");
        time = cursor.getString("time");
        entryCapacity = cursor.getFloat("capacity");
        drinkwareId = cursor.getString("drinkware");
        drinkwareCapacity = cursor.getFloat("drinkwareCapacity");
        unitId = cursor.getInteger("unit");
        drawableId = cursor.getInteger("drawable");
    }

    /**
     * Clamped between 1 and the dialog's maximum: with a maximum of 2000, an input of 0 becomes 1
     * and 5000 becomes 2000.
     */
    public void safeSetCapacity(float capacity)
    {   entryCapacity = Math.max(Math.min(capacity, EntryDialog.getMaxCapacity()), 1);   }

    public void setTime(String time)
    {   this.time = time;   }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The parent's fields go first, matching Entry(Parcel), which calls super(in) before
        // reading its own.
        super.writeToParcel(dest, flags);

        dest.writeString(entryId);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeValue(entryCapacity);
    }

    public Entry(Entry entry)
    //Duplicated Entry
    {
        // The copy keeps the drinkware fields, the date and the amount, leaves entryId null and
        // stamps the current time.
        super(entry);

        date = entry.date;
        time = DateToolkit.getCurrentTime();
        entryCapacity = entry.entryCapacity;
    }

    public Entry(Drinkware drinkware, String date)
    //New Entry
    {
        // The amount starts at the vessel's initial entry capacity, and entryId stays null.
        super(drinkware);

        this.date = date;
        time = DateToolkit.getCurrentTime();
        entryCapacity = drinkware.getInitialEntryCapacity();
    }

    protected Entry(Parcel in)
    {
        super(in);

        entryId = in.readString();
        date = in.readString();
        time = in.readString();
        entryCapacity = (Float) in.readValue(Float.class.getClassLoader());
    }

    public static final Creator<Entry> CREATOR = new Creator<Entry>()
    {
        @Override
        public Entry createFromParcel(Parcel in)
        {   return new Entry(in);   }

        @Override
        public Entry[] newArray(int size)
        {   return new Entry[size];   }
    };
}
