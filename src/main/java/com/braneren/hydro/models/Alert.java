/*
 * Holds one reminder: a time string, an enabled flag and seven per-day flags. An alert is built
 * fresh from a time, from a database row read through HashCursor, or from a Parcel. The weekday
 * flags go to the database as a seven-character string of '1' and '0' characters, and across a
 * Parcel as a boolean array. getInsertContentValues builds on getUpdateContentValues and adds the
 * enabled flag only for inserts.
 */
package com.braneren.hydro.models;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.braneren.hydro.R;
import com.braneren.hydro.dictionaries.AlertResources;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.toolkits.HashCursor;

import java.util.ArrayList;

@SuppressWarnings("FieldCanBeLocal")
public class Alert implements Parcelable
{
	/**
	 * Stays null until setId or a database row supplies it, as for an alert not yet stored.
	 */
	private String id = null;
	private String time;
	private boolean enabled;
	/**
	 * Each index 0 to 6 stands for one day, and getWeekdaysLabels uses the same index to pick the
	 * day's short name.
	 */
	private boolean[] weekdays = new boolean[7];

	//Serialization
	private static final char WEEKDAY_ON = '1';
	private static final char WEEKDAY_OFF = '0';

	public static final Creator<Alert> CREATOR = new Creator<Alert>()
	{
		@Override
		public Alert createFromParcel(Parcel in)
		{
			return new Alert(in);
		}

		@Override
		public Alert[] newArray(int size)
		{
			return new Alert[size];
		}
	};

	/**
	 * Fills the caller's array in place. A null string turns every day off, and any character
	 * other than '1' means off, so "1010000" enables indexes 0 and 2. A non-null string must hold
	 * at least seven characters.
	 */
	public static void deserializeWeekdays(boolean[] weekdays, String data)
	{
		for (int i = 0; i < 7; i++)
		{
			weekdays[i] = (data != null && data.charAt(i) == WEEKDAY_ON);
		}
	}

	/**
	 * A new alert starts enabled on all seven days, with no id.
	 */
	public Alert(String time)
	{
		this.time = time;
		this.enabled = true;
		this.weekdays = new boolean[]{true, true, true, true, true, true, true};
	}
	
	public Alert(HashCursor hashCursor)
	{
		id = hashCursor.getString("_id");
		time = hashCursor.getString("time");
		enabled = hashCursor.getPrimitiveBoolean("enabled");
		// The column is decoded into the field's preallocated array, so it keeps length seven.
		deserializeWeekdays(weekdays, hashCursor.getString("weekdays"));
	}

	private int getEnabledWeekdaysCount()
	{
		int enabledDays = 0;

		for (boolean enabled : weekdays)
		{
			if (enabled)
			{
				enabledDays++;
			}
		}

		return enabledDays;
	}

	public String getFormattedTime(Context context)
	{
		return DateToolkit.getFormattedTime(time, context);
	}

	public String getId()
	{
		return id;
	}

	/**
	 * Adds enabled=true on top of the update values, so an inserted row is stored enabled whatever
	 * this object's flag holds.
	 */
	public ContentValues getInsertContentValues()
	{
		ContentValues contentValues = getUpdateContentValues();
		contentValues.put("enabled", true);

		return contentValues;
	}

	public String getTime()
	{
		return time;
	}

	/**
	 * Only time and the encoded weekdays are put; id and enabled are left out, so an update leaves
	 * the stored flag as it was.
	 */
	public ContentValues getUpdateContentValues()
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("time", time);
		contentValues.put("weekdays", serializeWeekdays());

		return contentValues;
	}

	public boolean[] getWeekdays()
	{
		// Returns the live array, so changes made by the caller alter this alert.
		return weekdays;
	}

	/**
	 * All seven days give the everyday string. Some days give their short names joined by ", " in
	 * index order, so indexes 1 and 3 give two names. No days give null.
	 */
	public String getWeekdaysLabels(Context context)
	{
		String days = null;
		int enabledDaysCount = getEnabledWeekdaysCount();

		if (enabledDaysCount == 7)
		{
			days = context.getString(R.string.weekday_everyday);
		}
		else if (enabledDaysCount > 0)
		{
			ArrayList<String> daysList = new ArrayList<>();

			for (int i = 0; i < 7; i++)
			{
				if (weekdays[i])
				{
					daysList.add(context.getString(AlertResources.getWeekdayShortNameResId(i)));
				}
			}

			days = TextUtils.join(", ", daysList);
		}

		return days;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	/**
	 * dayIndex must be 0 to 6 or the array access throws.
	 */
	public void setWeekday(int dayIndex, boolean isEnabled)
	{
		weekdays[dayIndex] = isEnabled;
	}

	/**
	 * Inverse of deserializeWeekdays: with only indexes 0 and 6 on, the result is "1000001".
	 */
	private String serializeWeekdays()
	{
		StringBuilder data = new StringBuilder();

		for (int i = 0; i < 7; i++)
		{
			data.append(weekdays[i] ? WEEKDAY_ON : WEEKDAY_OFF);
		}

		return data.toString();
	}

	/**
	 * Reads in the exact order writeToParcel writes; changing one order without the other mixes up
	 * the fields.
	 */
	protected Alert(Parcel in)
	{
		id = in.readString();
		time = in.readString();
		enabled = in.readByte() != 0;
		weekdays = in.createBooleanArray();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(id);
		dest.writeString(time);
		// The flag travels as byte 1 or 0 and is read back as non-zero.
		dest.writeByte((byte)(enabled ? 1 : 0));
		dest.writeBooleanArray(weekdays);
	}
}
