/*
 * Describes the time range a chart covers and turns it into an SQL condition on a date column. A
 * range is either a single chosen date, set later with setDate, or a span of days, months and
 * years back from now, fixed at construction. Both forms yield filterCondition as "date(date) >= "
 * followed by the argument, a Calendar for the same start through getRangeCalendar, and a cached
 * upper-case label. Every field travels through a Parcel.
 */
package com.braneren.hydro.models.charts;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.R;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.toolkits.Toolkit;

import java.util.Calendar;

public class ChartRange implements Parcelable {

    /**
     * True for the no-argument form, where date decides the range and days, months and years stay
     * 0.
     */
    private final boolean isDateFilter;
    private final int days;
    private final int months;
    private final int years;

    private String date;
    private String filterConditionArgument;
    private String filterCondition;
    private String rangeLabel;

    /**
     * Leaves filterCondition and its argument null until setDate supplies a date.
     */
    public ChartRange() {
        isDateFilter = true;
        date = null;
        days = months = years = 0;
    }

    /**
     * Builds the condition at once; date stays null and plays no part in this form's condition.
     */
    public ChartRange(int days, int months, int years) {
        isDateFilter = false;
        date = null;
        this.days = days;
        this.months = months;
        this.years = years;
        updateFilterCondition();
    }

    /**
     * In date mode, an empty or null date sets the argument to null; otherwise the date string is
     * placed inside SQL's date() function.
     */
    private void updateFilterArgument() {
        if (isDateFilter) {
            if (Toolkit.isNotEmpty(date)) {
                filterConditionArgument = "date('" + date + "')";
            }
            else {
                filterConditionArgument = null;
            }
        }
        else {
            // Example: 7 days, 0 months, 0 years gives "date('now','localtime','-7 day','-0 month',
            // '-0 year')". The modifiers are applied in the same order as in getRangeCalendar.
            filterConditionArgument = "date('now','localtime','-" + days + " day','-" + months + " month','-" + years + " year')";
        }
    }

    /**
     * A null argument gives a null condition, so callers get null rather than a half-built SQL
     * fragment.
     */
    private void updateFilterCondition() {
        updateFilterArgument();
        if (Toolkit.isNotEmpty(filterConditionArgument)) {
            filterCondition = "date(date) >= " + filterConditionArgument;
        }
        else {
            filterCondition = null;
        }
    }

    public String getDate() {
        return date;
    }

    public String getFilterCondition() {
        return filterCondition;
    }

    public String getFilterConditionArgument() {
        return filterConditionArgument;
    }

    /**
     * Returns a new Calendar on each call. In date mode with no date it falls back to the current
     * moment. The span form steps back days, then months, then years; for example 7, 0, 0 gives
     * today minus seven days.
     */
    public Calendar getRangeCalendar() {
        Calendar calendar;
        if (isDateFilter) {
            if (Toolkit.isEmpty(date)) {
                calendar = Calendar.getInstance();
            }
            else {
                calendar = DateToolkit.getCalendarFromString(date);
            }
        }
        else {
            calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -days);
            calendar.add(Calendar.MONTH, -months);
            calendar.add(Calendar.YEAR, -years);
        }
        return calendar;
    }

    /**
     * Built once, uppercased and cached in rangeLabel; setDate replaces the cache.
     */
    public String getRangeLabel(Context context) {
        if (rangeLabel == null) {
            if (isDateFilter) {
                rangeLabel = context.getString(R.string.chart_filter_date);
            }
            else {
                // Years take precedence over months, and months over days. A value of 1 uses the
                // singular string, 2 to 4 one string and more than 4 another; for example 0 years
                // and 6 months picks chart_filter_months_plural with 6. When years and months are
                // both 0 the days string is used, even for 0 days.
                if (years == 1) {
                    rangeLabel = context.getString(R.string.chart_filter_year, years);
                }
                else if (years > 4) {
                    rangeLabel = context.getString(R.string.chart_filter_years_plural, years);
                }
                else if (years > 1) {
                    rangeLabel = context.getString(R.string.chart_filter_years, years);
                }
                else if (months == 1) {
                    rangeLabel = context.getString(R.string.chart_filter_month, months);
                }
                else if (months > 4) {
                    rangeLabel = context.getString(R.string.chart_filter_months_plural, months);
                }
                else if (months > 1) {
                    rangeLabel = context.getString(R.string.chart_filter_months, months);
                }
                else {
                    rangeLabel = context.getString(R.string.chart_filter_days, days);
                }
            }
            rangeLabel = rangeLabel.toUpperCase();
        }
        return rangeLabel;
    }

    /**
     * The label set here is the short formatted date and is not uppercased, unlike the one
     * getRangeLabel builds. In the span form the new date does not change the condition, since
     * updateFilterArgument ignores date there.
     */
    public void setDate(Context context, String date) {
        this.date = date;
        rangeLabel = DateToolkit.getShortFormattedDate(date, context);
        updateFilterCondition();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor exactly. The cached label and the derived
     * condition strings are written too, so a restored range needs no recomputation.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(isDateFilter ? (byte) 1 : (byte) 0);
        dest.writeInt(this.days);
        dest.writeInt(this.months);
        dest.writeInt(this.years);
        dest.writeString(this.date);
        dest.writeString(this.filterConditionArgument);
        dest.writeString(this.filterCondition);
        dest.writeString(this.rangeLabel);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    protected ChartRange(Parcel in) {
        this.isDateFilter = in.readByte() != 0;
        this.days = in.readInt();
        this.months = in.readInt();
        this.years = in.readInt();
        this.date = in.readString();
        this.filterConditionArgument = in.readString();
        this.filterCondition = in.readString();
        this.rangeLabel = in.readString();
    }

    /**
     * Android's Parcelable mechanism looks up this static CREATOR field to rebuild ranges from a
     * Parcel.
     */
    public static final Parcelable.Creator<ChartRange> CREATOR = new Parcelable.Creator<ChartRange>() {
        @Override
        public ChartRange createFromParcel(Parcel source) {
            return new ChartRange(source);
        }

        @Override
        public ChartRange[] newArray(int size) {
            return new ChartRange[size];
        }
    };

}
