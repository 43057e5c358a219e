/*
 * Builds an Entry from an alert row and a PartialDrinkware. The row supplies the alert id and time
 * through loadValuesFromCursor, and the drinkware supplies capacity, ids, unit and drawable. It
 * parcels the parent's fields first, then the alert id.
 */
package com.braneren.hydro.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.toolkits.HashCursor;

public class AlertEntry extends Entry
{
	private String alertId;

	public static final Parcelable.Creator<AlertEntry> CREATOR = new Parcelable.Creator<AlertEntry>()
	{
		@Override
		public AlertEntry createFromParcel(Parcel in)
		{
			return new AlertEntry(in);
		}

		@Override
		public AlertEntry[] newArray(int size)
		{
			return new AlertEntry[size];
		}
	};

	public AlertEntry(HashCursor hashCursor, PartialDrinkware drinkware)
	{
		super(hashCursor);
		// These drinkware values are set only after the Entry constructor has returned.
		entryCapacity = drinkware.getPartialCapacity();
		drinkwareId = drinkware.drinkwareId;
		drinkwareCapacity = drinkware.drinkwareCapacity;
		unitId = drinkware.unitId;
		drawableId = drinkware.drawableId;
	}

	public String getAlertId()
	{
		return alertId;
	}

	@Override
	protected void loadValuesFromCursor(HashCursor hashCursor)
	{
		// The row's _id is kept as the alert id; only id and time are read from the row.
		alertId = hashCursor.getString("_id");
		time = hashCursor.getString("time");
	}

	protected AlertEntry(Parcel in)
	{
		super(in);
		// Read after the parent's fields, mirroring writeToParcel.
		alertId = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int parcelableFlags)
	{
		super.writeToParcel(dest, parcelableFlags);
		dest.writeString(alertId);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}
}
