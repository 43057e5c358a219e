/*
 * Represents a time of day as hour and minute. It can be built from minutes since midnight, a
 * Calendar, a parsed string, another Time or a Parcel. It formats either as fixed zero-padded text
 * or through a DateFormat or DateToolkit. Parcel writing and reading keep the order hour then
 * minute.
 */
package com.braneren.hydro.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.toolkits.Toolkit;

import java.text.DateFormat;
import java.util.Calendar;

public class Time implements Parcelable
{
    private int hour;
    private int minute;
    public static final Parcelable.Creator<Time> CREATOR = new Parcelable.Creator<Time>()
    {
        public Time createFromParcel(Parcel source)
        {
            return new Time(source);
        }



        public Time[] newArray(int size)
        {
            return new Time[size];
        }
    };



    public int getHour()
    {
        return hour;
    }



    public int getMinute()
    {
        return minute;
    }



    public int getTimeInMinutes()
    {
        return hour * 60 + minute;
    }



    /**
     * Counts hours inclusively and ignores minutes: 08:45 to 10:10 gives 10 - 8 + 1 = 3.
     */
    public int getHoursTo(final Time time)
    {
        return time.getHour() - hour + 1;
    }



    /**
     * Zero-pads both fields using the database locale, so 7:05 becomes "07:05" whatever the user's
     * locale.
     */
    public String getFormattedTime()
    {
        return String.format(Toolkit.getDatabaseLocale(), "%02d:%02d", hour, minute);
    }



    /**
     * Uses today's date and the current seconds; only hour and minute are replaced before
     * formatting.
     */
    public String getUserFormattedTime(final DateFormat dateFormat)
    {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return dateFormat.format(calendar.getTime());
    }



    /**
     * Writes hour and minute into the caller's calendar, changing it as a side effect.
     */
    public String getFormattedTime(final Calendar calendar, final Context context)
    {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return DateToolkit.getFormattedTime(calendar, context);
    }



    public void setTime(final int hour, final int minute)
    {
        this.hour = hour;
        this.minute = minute;
    }



    public Time()
    {
        this.hour = 0;
        this.minute = 0;
    }



    /**
     * Splits minutes since midnight, e.g. 605 gives hour 10 and minute 5.
     */
    public Time(final int timeInMinutes)
    {
        this.hour = timeInMinutes == 0 ? 0 : timeInMinutes / 60;
        this.minute = timeInMinutes % 60;
    }



    public Time(final int hour, final int minute)
    {
        this.hour = hour;
        this.minute = minute;
    }



    public Time(final Calendar calendar)
    {
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
    }



    public Time(final String timeString)
    {
        final Calendar calendar = DateToolkit.getTimeCalendarFromString(timeString);
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
    }



    /**
     * A null argument yields the current clock time rather than midnight.
     */
    public Time(final Time time)
    {
        if(time != null)
        {
            this.hour = time.getHour();
            this.minute = time.getMinute();
        }
        else
        {
            final Calendar calendar = Calendar.getInstance();
            this.hour = calendar.get(Calendar.HOUR_OF_DAY);
            this.minute = calendar.get(Calendar.MINUTE);
        }
    }



    @Override
    public int describeContents()
    {
        return 0;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
    }



    public Time(Parcel in)
    {
        this.hour = in.readInt();
        this.minute = in.readInt();
    }
}
