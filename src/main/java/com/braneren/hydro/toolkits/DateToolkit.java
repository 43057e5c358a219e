/*
 * Converts between date and time strings, Date and Calendar objects, and millisecond values.
 * Stored strings use fixed patterns (yyyy-MM-dd, HH:mm, yyyy-MM-dd HH:mm) read and written with
 * Toolkit.getDatabaseLocale(), while display strings follow the device's system date pattern
 * setting or Android's locale formats. Parsing goes through getDateFromStringWithFormat, which
 * falls back to the current moment on empty or unparsable input, so callers get a Date rather than
 * null or an exception. Most helpers start from a fresh Calendar.getInstance(), and
 * resetCalendarTime clears the time of day for day-level comparisons.
 */
package com.braneren.hydro.toolkits;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class DateToolkit {

    public static final int HOUR_COUNT = 24;

    public static final int WEEKDAY_COUNT = 7;

    public static final String CHART_FORMAT = "MM.dd";

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm";

    private static final String FILE_FORMAT = "yyyy-MM-dd_HHmm";

    private static final String TIME_FORMAT = "HH:mm";

    /**
     * Counts whole days from the given date up to today by stepping one day at a time after both
     * are set to midnight, so the loop runs once per day of difference; a date of today or later
     * gives 0, and empty or unparsable input parses as now and also gives 0.
     */
    public static int daysSinceDate(final String dateString) {
        final Calendar calendar = Calendar.getInstance();
        resetCalendarTime(calendar);

        Calendar customDate = getCalendarFromString(dateString);
        resetCalendarTime(customDate);

        int count = 0;

        while (customDate.before(calendar)) {
            customDate.add(Calendar.DATE, 1);
            count++;
        }
        return count;
    }

    /**
     * Takes hour and minute from the HH:mm string and puts them on today's date with seconds
     * zeroed; milliseconds keep their current value, and the result can already lie in the past.
     */
    public static Calendar getAlertCalendar(final String time) {
        final Calendar customTime = getTimeCalendarFromString(time);
        final Calendar alertTime = Calendar.getInstance();
        alertTime.set(Calendar.HOUR_OF_DAY, customTime.get(Calendar.HOUR_OF_DAY));
        alertTime.set(Calendar.MINUTE, customTime.get(Calendar.MINUTE));
        alertTime.set(Calendar.SECOND, 0);
        return alertTime;
    }

    private static Calendar getCalendarFromDate(final Date date) {
        final Calendar customCalendar = Calendar.getInstance();
        customCalendar.setTime(date);
        return customCalendar;
    }

    /**
     * Empty or unparsable input yields a calendar for the current moment, not an error.
     */
    public static Calendar getCalendarFromString(final String date) {
        return getCalendarFromDate(getDateFromStringWithFormat(date, DATE_FORMAT));
    }

    public static String getCurrentDate() {
        return getDateStringFromCalendar(Calendar.getInstance());
    }

    public static int[] getCurrentDateComponents() {
        return getDateComponentsFromCalendar(Calendar.getInstance());
    }

    public static String getCurrentDatetime() {
        return getDateStringFromDateFormat(new Date(), DATETIME_FORMAT);
    }

    public static String getCurrentFileDatetime() {
        return getDateStringFromDateFormat(new Date(), FILE_FORMAT);
    }

    public static String getCurrentTime() {
        return getTimeStringFromDate(Calendar.getInstance());
    }

    /**
     * The month is Calendar's zero-based value, so March gives 2.
     */
    private static int[] getDateComponentsFromCalendar(final Calendar calendar) {
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)};
    }

    public static int[] getDateComponentsFromString(final String date) {
        return getDateComponentsFromCalendar(getCalendarFromString(date));
    }

    public static Date getDateFromString(final String date) {
        return getDateFromStringWithFormat(date, DATE_FORMAT);
    }

    /**
     * Empty strings and parse failures both fall through to new Date(), the current moment, so a
     * bad value cannot be told apart from now by the caller.
     */
    private static Date getDateFromStringWithFormat(final String string, final String format) {
        try {
            if (Toolkit.isNotEmpty(string)) {
                return new SimpleDateFormat(format, Toolkit.getDatabaseLocale()).parse(string);
            }
        } catch (final Exception exception) {
            Debug.printStackTrace(exception);
        }
        return new Date();
    }

    public static String getDateStringFromCalendar(final Calendar calendar) {
        return getDateStringFromDate(calendar.getTime());
    }

    public static String getDateStringFromDate(final Date date) {
        return getDateStringFromDateFormat(date, DATE_FORMAT);
    }

    public static String getDateStringFromDateFormat(final Date date, final String format) {
        return new SimpleDateFormat(format, Toolkit.getDatabaseLocale()).format(date);
    }

    /**
     * components must hold year, zero-based month and day of month, as getDateComponentsFromString
     * gives; the time is cleared first, so the result is local midnight of that day in
     * milliseconds.
     */
    public static long getDatetimeFromDateComponents(final int[] components) {
        final Calendar customDate = Calendar.getInstance();
        resetCalendarTime(customDate);
        customDate.set(Calendar.YEAR, components[0]);
        customDate.set(Calendar.MONTH, components[1]);
        customDate.set(Calendar.DAY_OF_MONTH, components[2]);
        return customDate.getTimeInMillis();
    }

    public static Date getDatetimeFromString(final String date) {
        return getDateFromStringWithFormat(date, DATETIME_FORMAT);
    }

    /**
     * Unparsable input formats as today; the input string is returned only if building or using
     * the system date pattern throws.
     */
    public static String getFormattedDate(final String date, final Context context) {
        try {
            Date tempDate = getDateFromString(date);
            return getUserDateFormat(context).format(tempDate);
        } catch (Exception exception) {
            Debug.printStackTrace(exception);
            return date;
        }
    }

    /**
     * Uses the default locale's date-time style rather than the user's system date pattern; an
     * empty string is returned on failure.
     */
    public static String getFormattedDatetime(final Date date) {
        String formattedDatetime = "";
        try {
            formattedDatetime = SimpleDateFormat.getDateTimeInstance().format(date);
        } catch (Exception exception) {
            Debug.printStackTrace(exception);
        }
        return formattedDatetime;
    }

    public static String getFormattedTime(final String time, final Context context) {
        try {
            return getFormattedTime(getTimeFromString(time), context);
        } catch (Exception exception) {
            Debug.printStackTrace(exception);
            return time;
        }
    }

    /**
     * Days are added before months, which matters at month ends: from January 30, adding 1 day
     * then 1 month gives the last day of February, while the reverse order would give March 1.
     */
    private static String getFutureDate(final int days, final int months) {
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        calendar.add(Calendar.MONTH, months);
        return getDateStringFromDateFormat(calendar.getTime(), DATE_FORMAT);
    }

    public static long getLongFormDate(final Calendar calendar) {
        // Packs year, zero-based month and day into one sortable number: month index 11 and day 31
        // add 1131 to year times 10000, and order is kept because month and day each fit in two
        // digits.
        return calendar.get(Calendar.YEAR) * 10000l + calendar.get(Calendar.MONTH) * 100l + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Changes the passed calendar in place before reading its milliseconds.
     */
    public static long getMidnightMillis(final Calendar calendar) {
        resetCalendarTime(calendar);
        return calendar.getTimeInMillis();
    }

    public static long getMidnightToday() {
        final Calendar calendar = Calendar.getInstance();
        resetCalendarTime(calendar);
        return calendar.getTimeInMillis();
    }

    public static String getNextDate(final String date, final int offset) {
        final Calendar calendar = getCalendarFromString(date);
        calendar.add(Calendar.DATE, offset);
        return getDateStringFromCalendar(calendar);
    }

    public static long getNextMidnightMillis() {
        final Calendar calendar = Calendar.getInstance();
        // The day is added before clearing the time, giving the start of tomorrow in local time.
        calendar.add(Calendar.DATE, 1);
        resetCalendarTime(calendar);
        return calendar.getTimeInMillis();
    }

    public static String getPastDate(final int days, final int months) {
        // Both values are negated so getFutureDate moves backwards, still days first, then months.
        return getFutureDate(-days, -months);
    }

    public static String getPreviousDate(final String date, final int offset) {
        return getNextDate(date, -offset);
    }

    public static String getPreviousDate(final int offset) {
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -offset);
        return getDateStringFromCalendar(calendar);
    }

    public static String getFormattedTime(final Date date, final Context context) {
        return getUserTimeFormat(context).format(date);
    }

    /**
     * Hours are not wrapped at 24 and zero units are left out, so 3,725,000 ms gives "1 h 2 m 5 s"
     * and anything under one second gives an empty string.
     */
    public static String getRemainingAlertTimeText(final long remainingMillis) {
        int hours = (int) ((remainingMillis / (1000 * 60 * 60)));
        int minutes = (int) ((remainingMillis / (1000 * 60)) % 60);
        int seconds = (int) (remainingMillis / 1000) % 60;
        final StringBuilder remainingTime = new StringBuilder();
        if (hours > 0) {
            remainingTime.append(hours).append(" h ");
        }
        if (minutes > 0) {
            remainingTime.append(minutes).append(" m ");
        }
        if (seconds > 0) {
            remainingTime.append(seconds).append(" s");
        }
        return remainingTime.toString();
    }

    /**
     * All three parts are always shown, minutes and seconds padded to two digits: 3,725,000 ms
     * gives 1:02:05.
     */
    public static String getRemainingUploadTimeText(long remainingMillis) {
        final int hours = (int) ((remainingMillis / (1000 * 60 * 60)));
        final int minutes = (int) ((remainingMillis / (1000 * 60)) % 60);
        final int seconds = (int) (remainingMillis / 1000) % 60;
        return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
    }

    public static String getShortFormattedDate(final String date, final Context context) {
        String formattedDate = date;
        try {
            formattedDate = getShortUserDateFormat(context).format(getDateFromString(date));
        } catch (final Exception exception) {
            Debug.printStackTrace(exception);
        }
        return formattedDate;
    }

    /**
     * Uses the system date pattern when one is set, built with the default locale, and otherwise
     * Android's medium date format; it differs from getUserDateFormat only when no pattern is set.
     */
    private static DateFormat getShortUserDateFormat(final Context context) {
        final String pattern = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
        if (Toolkit.isEmpty(pattern)) {
            return android.text.format.DateFormat.getMediumDateFormat(context);
        }
        return new SimpleDateFormat(pattern);
    }

    /**
     * Unlike the String overload, a failure here returns an empty string rather than the input.
     */
    public static String getFormattedDate(final Date date, final Context context) {
        try {
            return getUserDateFormat(context).format(date);
        } catch (final Exception exception) {
            Debug.printStackTrace(exception);
            return "";
        }
    }

    /**
     * Parsing HH:mm alone yields that time on the epoch day, so year, month and day are replaced
     * with today's; for unparsable input the parsed value is already now, so the result is the
     * current moment.
     */
    public static Calendar getTimeCalendarFromString(final String time) {
        final Date saved = getTimeFromString(time);
        final Calendar returnTime = Calendar.getInstance();
        returnTime.setTime(saved);

        // Set Today's day date
        Calendar today = Calendar.getInstance();
        returnTime.set(today.get(Calendar.YEAR),
                today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH));

        return returnTime;
    }

    private static Date getTimeFromString(final String time) {
        return getDateFromStringWithFormat(time, TIME_FORMAT);
    }

    public static long getTimeInMillisFromString(final String time) {
        return getTimeCalendarFromString(time).getTimeInMillis();
    }

    public static String getTimeStringFromDate(final Calendar calendar) {
        // Produces the same 24-hour HH:mm shape that getTimeFromString parses.
        return String.format(Toolkit.getDatabaseLocale(), "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    private static DateFormat getUserDateFormat(final Context context) {
        final String pattern = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
        if (Toolkit.isEmpty(pattern)) {
            // With no system pattern set, Android's long date format for the context is used.
            return android.text.format.DateFormat.getLongDateFormat(context);
        }
        return new SimpleDateFormat(pattern);
    }

    public static DateFormat getUserTimeFormat(final Context context) {
        // Follows the device's 12- or 24-hour setting through Android's locale-aware time format.
        return android.text.format.DateFormat.getTimeFormat(context);
    }

    /**
     * Counts how often each weekday occurs in a period of days, indexed from Monday as
     * getWeekdayWithOffset gives for strftime('%w'). DAY_OF_WEEK counts one ahead of '%w', so the
     * leftover days begin the day after the one daysAgo days back
     *
     * @param totalDays the amount of days
     * @param daysAgo   the number of days ago for the start of the period
     * @return the array with the values
     */
    public static int[] getWeekdayCounts(final int totalDays, final int daysAgo) {
        final int[] dayCountArray = new int[7];
        final int fullWeeks = totalDays / 7;
        // This equals totalDays % 7; for 10 days fullWeeks is 1 and leftoverDays is 3.
        final int leftoverDays = totalDays - fullWeeks * 7;
        if (fullWeeks > 0) {
            // Fill up whole weekdays
            for (int a = 0; a < 7; a++) {
                dayCountArray[a] = fullWeeks;
            }
        }
        if (leftoverDays > 0) {
            // Add the remaining days, starting from the period's first weekday
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -daysAgo);
            // If that day is a Sunday, DAY_OF_WEEK is 1 and three leftover days increment indexes
            // 0, 1 and 2; sums past 7 wrap in getWeekdayWithOffset, so a start of 7 plus 2 maps 9
            // to index 1.
            int weekdayValue = calendar.get(Calendar.DAY_OF_WEEK);
            for (int a = 0; a < leftoverDays; a++) {
                dayCountArray[getWeekdayWithOffset(weekdayValue + a)]++;
            }
        }
        return dayCountArray;
    }

    public static int getWeekdayWithOffset(final Integer weekdayValue) {
        // Maps by (value + 6) % 7, so 1 gives 0, 7 gives 6 and 8 gives 0 again; a null argument
        // throws on unboxing.
        return (weekdayValue + 6) % 7;
    }

    public static void resetCalendarTime(final Calendar calendar) {
        // Sets the given calendar in place to local midnight of its current day; all four fields
        // must be cleared for before() and millisecond comparisons to work per day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static String getFormattedTime(final Calendar calendar, final Context context) {
        return getUserTimeFormat(context).format(calendar.getTime());
    }
}
