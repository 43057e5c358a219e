/*
 * Reads a date out of a cursor row at a chosen grouping and compares it with other dates. loadDate
 * reads the year, then group 1 reads the ISO week, group 2 the month, group 0 the month and day,
 * and any other group nothing more. The comparisons pack the parts into one number, so they rely
 * on month, week and day staying below 100.
 */
package com.braneren.hydro.models;

import com.braneren.hydro.toolkits.HashCursor;

public class ChartDate
{
    private long year, month, day, week;

    private void clearValues()
    {   year = month = week = day = 0L;   }

    /**
     * Unknown groups succeed with only the year loaded, leaving the other fields at zero.
     */
    private boolean loadComponents(HashCursor cursor, int group)
    {
        switch (group)
        {
            case 1:
                return loadWeek(cursor);

            case 2:
                return loadMonth(cursor);

            case 0:
                return loadMonth(cursor) && loadDay(cursor);

            default:
                return true;
        }
    }

    private boolean loadDay(HashCursor cursor)
    {
        Long day = cursor.getTrimmedLong("day");
        boolean valid = day != null;

        if (valid)
            this.day = day;

        return valid;
    }

    private boolean loadMonth(HashCursor cursor)
    {
        Long month = cursor.getTrimmedLong("month");
        boolean valid = month != null;

        if (valid)
            this.month = month;

        return valid;
    }

    private boolean loadWeek(HashCursor cursor)
    {
        Long week = cursor.getLong("isoweek");
        boolean valid = week != null;

        if (valid)
            this.week = week;

        return valid;
    }

    private boolean loadYear(HashCursor cursor)
    {
        Long year = cursor.getLong("year");
        boolean valid = year != null;

        if (valid)
            this.year = year;

        return valid;
    }

    public long getWeek()
    {   return week;   }

    public long getYear()
    {   return year;   }

    /**
     * Dates are packed as year, month, day digits: 2023, 5, 7 becomes 20230507, so ordering by
     * number matches ordering by date.
     */
    public boolean isBeforeDay(long year, long month, long day)
    {   return (this.year * 10000L) + (this.month * 100L) + this.day < (year * 10000L) + (month * 100L) + day;   }

    /**
     * Packed as 2023 × 100 + 5 = 202305.
     */
    public boolean isBeforeMonth(long year, long month)
    {   return (this.year * 100) + this.month < (year * 100L) + month;   }

    public boolean isBeforeOrMatchesDay(long year, long month, long day)
    {   return (this.year * 10000L) + (this.month * 100L) + this.day <= (year * 10000L) + (month * 100L) + day;   }

    /**
     * Week numbers are packed like months, as year × 100 + week.
     */
    public boolean isBeforeWeek(long year, long week)
    {   return (this.year * 100L) + this.week < (year * 100L) + week;   }

    public boolean isBeforeYear(long year)
    {   return this.year < year;   }

    /**
     * Clearing first leaves the unread parts at zero. A failure clears everything again, so a
     * half-read date is never kept.
     */
    public boolean loadDate(HashCursor cursor, int group)
    {
        clearValues();

        boolean valid = loadYear(cursor) && loadComponents(cursor, group);

        if (!valid)
            clearValues();

        return valid;
    }

    public boolean matchesDay(long year, long month, long day)
    {   return matchesMonth(year, month) && this.day == day;   }

    public boolean matchesMonth(long year, long month)
    {   return matchesYear(year) && this.month == month;   }

    public boolean matchesWeek(long year, long week)
    {   return matchesYear(year) && this.week == week;   }

    public boolean matchesYear(long year)
    {   return this.year == year;   }
}
