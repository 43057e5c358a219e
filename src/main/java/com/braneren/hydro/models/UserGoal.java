/*
 * Computes a day's hydration target from a base goal plus hot-day and heightened-activity bonuses,
 * each switched on by a bit in parameterState. On construction the values are layered: defaults
 * from UserValues, then the stored goal row for the date, then optionally a per-date exception
 * state from DatabaseGoals. Progress is measured against the water total that DatabaseEntries
 * reports for the same date. getContentValues turns the goal back into a database row.
 */
package com.braneren.hydro.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.database.DatabaseEntries;
import com.braneren.hydro.database.DatabaseGoals;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.toolkits.Toolkit;

public class UserGoal implements Parcelable
{
    @SuppressWarnings("WeakerAccess") public static final int FLAG_HOT_DAY = 1;
    /**
     * FLAG_HEIGHTENED_ACTIVITY is 2 and FLAG_HOT_DAY is 1, so they occupy separate bits and both
     * switched on give state 3.
     */
    @SuppressWarnings("WeakerAccess") public static final int FLAG_HEIGHTENED_ACTIVITY = FLAG_HOT_DAY + 1;
    private final String date;
    private int parameterState;
    private float dailyGoal;
    private float hotDayValue;
    private float heightenedActivityValue;
    public static final Parcelable.Creator<UserGoal> CREATOR = new Parcelable.Creator<UserGoal>()
    {
        @Override
        public UserGoal createFromParcel(Parcel source)
        {
            return new UserGoal(source);
        }



        @Override
        public UserGoal[] newArray(int size)
        {
            return new UserGoal[size];
        }
    };



    private void addParameterState(final int flag)
    {
        parameterState = parameterState | flag;
    }



    /**
     * Adds each bonus only when its flag is set; with a goal of 2000, hot day 500 on and activity
     * 500 off, the result is 2500.
     */
    public float getAdjustedDailyGoal()
    {
        final float goal = dailyGoal + (isHotDayEnabled() ? hotDayValue : 0.0f) + (isHeightenedActivityEnabled() ? heightenedActivityValue : 0.0f);
        return goal;
    }



    public float getCompletionPercentage()
    {
        return getCompletionPercentage(getWaterTotal());
    }



    /**
     * Returns 0 for no water or a zero adjusted goal, avoiding division by zero; 1250 against 2500
     * gives 50. Results above 100 are not capped.
     */
    public float getCompletionPercentage(final float waterTotal)
    {
        float percentage = 0.0f;

        if(waterTotal > 0.0f)
        {
            final float adjustedDailyGoal = getAdjustedDailyGoal();

            if(adjustedDailyGoal != 0.0f)
            {
                percentage = 100.0f * (waterTotal / adjustedDailyGoal);
            }
        }

        return percentage;
    }



    /**
     * Keys are the goal table's column names, including the spelling "hightenedActivityValue" also
     * read in loadDatabaseValues; unit comes from the current UserValues, and the timestamp is the
     * time of this call.
     */
    public ContentValues getContentValues()
    {
        final ContentValues goalValues = new ContentValues();
        goalValues.put("date", date);
        goalValues.put("dailyGoal", dailyGoal);
        goalValues.put("parameterState", parameterState);
        goalValues.put("hotDayValue", hotDayValue);
        goalValues.put("hightenedActivityValue", heightenedActivityValue);
        goalValues.put("unit", UserValues.getCapacityUnit());
        goalValues.put("timestamp", System.currentTimeMillis());
        return goalValues;
    }



    public String getDate()
    {
        return date;
    }



    public int getParameterState()
    {
        return parameterState;
    }



    /**
     * Becomes negative once intake passes the adjusted goal, and queries the database on each
     * call.
     */
    public float getRemainingWater()
    {
        return getAdjustedDailyGoal() - getWaterTotal();
    }



    private float getWaterTotal()
    {
        return DatabaseEntries.getTotalCapacityForDate(date);
    }



    public boolean isHeightenedActivityEnabled()
    {
        return Toolkit.checkFlag(parameterState, FLAG_HEIGHTENED_ACTIVITY);
    }



    public boolean isHotDayEnabled()
    {
        return Toolkit.checkFlag(parameterState, FLAG_HOT_DAY);
    }



    /**
     * Columns missing from the row keep the defaults already loaded, because each current field is
     * passed as the fallback; with no row at all every default stays. The cursor is closed in both
     * cases.
     */
    private void loadDatabaseValues(@NonNull final String date)
    {
        final HashCursor hashCursor = DatabaseGoals.getGoalForDate(date);

        if(hashCursor.moveToFirst())
        {
            parameterState = hashCursor.getPrimitiveInteger("parameterState", parameterState);
            dailyGoal = hashCursor.getPrimitiveFloat("dailyGoal", dailyGoal);
            hotDayValue = hashCursor.getPrimitiveFloat("hotDayValue", hotDayValue);
            heightenedActivityValue = hashCursor.getPrimitiveFloat("hightenedActivityValue", heightenedActivityValue);
        }

        hashCursor.close();
    }



    private void loadDefaultValues()
    {
        loadDefaultValues(HydroApplication.getDataCache()
                                          .getUserValues());
    }



    private void loadDefaultValues(final UserValues userValues)
    {
        parameterState = userValues.parameterState;
        dailyGoal = userValues.dailyGoal;
        hotDayValue = userValues.hotDayValue;
        heightenedActivityValue = userValues.heightenedActivityValue;
    }



    /**
     * A stored exception state replaces only the flags, leaving the goal amounts from the earlier
     * steps.
     */
    private void loadManualState(@NonNull final String date)
    {
        final Integer goalState = DatabaseGoals.getParamExceptionState(date);

        if(goalState != null)
        {
            parameterState = goalState;
        }
    }



    private void removeParameterState(final int flag)
    {
        parameterState = parameterState & (~flag);
    }



    public void toggleHeightenedActivity()
    {
        toggleParameterState(FLAG_HEIGHTENED_ACTIVITY);
    }



    public void toggleHotDay()
    {
        toggleParameterState(FLAG_HOT_DAY);
    }



    /**
     * Flips one bit: with state 3, toggling hot day clears bit 1 and leaves 2.
     */
    private void toggleParameterState(final int parameterCode)
    {
        if(Toolkit.checkFlag(parameterState, parameterCode))
        {
            removeParameterState(parameterCode);
        }
        else
        {
            addParameterState(parameterCode);
        }
    }



    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.date);
        dest.writeInt(this.parameterState);
        dest.writeFloat(this.dailyGoal);
        dest.writeFloat(this.hotDayValue);
        dest.writeFloat(this.heightenedActivityValue);
    }



    public UserGoal()
    {
        this(DateToolkit.getCurrentDate());
    }



    public UserGoal(final boolean loadManualState)
    {
        this(DateToolkit.getCurrentDate(), loadManualState);
    }



    /**
     * Skips the database entirely, so the goal reflects only the given values, dated today.
     */
    public UserGoal(final UserValues values)
    {
        this.date = DateToolkit.getCurrentDate();
        loadDefaultValues(values);
    }



    public UserGoal(@NonNull final String date)
    {
        this(date, true);
    }



    /**
     * Order matters because each step overrides the one before; moving loadDefaultValues later
     * would discard the stored row.
     */
    private UserGoal(@NonNull final String date, final boolean loadManualState)
    {
        this.date = date;
        loadDefaultValues();
        loadDatabaseValues(date);
        if(loadManualState)
        {
            loadManualState(date);
        }
    }



    @Override
    public int describeContents()
    {
        return 0;
    }



    protected UserGoal(Parcel in)
    {
        this.date = in.readString();
        this.parameterState = in.readInt();
        this.dailyGoal = in.readFloat();
        this.hotDayValue = in.readFloat();
        this.heightenedActivityValue = in.readFloat();
    }
}
