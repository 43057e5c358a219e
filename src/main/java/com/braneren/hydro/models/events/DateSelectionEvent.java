/*
 * Carries the outcome of a date selection, tagged with a request mode so each requester acts only
 * on its own results. One constructor carries a selected date string, and the other marks the
 * request as cancelled with a null date. Listeners call isValidRequestMode to filter by mode, and
 * a cancelled event passes only when the caller opts in.
 */
package com.braneren.hydro.models.events;

public class DateSelectionEvent
{
    /**
     * Request modes identify who asked for the date; they must stay distinct because matching is
     * plain int equality.
     */
    public static final int REQUEST_MAIN_LIST = 0;
    public static final int REQUEST_MAIN_FILTER_DATE = 1;
    public static final int REQUEST_FROM_FILTER_DATE = 2;
    public static final int REQUEST_TO_FILTER_DATE = 3;
    public static final int REQUEST_FROM_EXPORT_DATE = 4;
    public static final int REQUEST_TO_EXPORT_DATE = 5;
    public static final int REQUEST_DATE_TIME = 6;
    public static final int REQUEST_STATISTICS_FILTER_DATE = 7;
    public static final int REQUEST_CHART_FILTER_DATE_DAILY = 8;
    public static final int REQUEST_CHART_FILTER_DATE_WEEKLY = 9;
    public static final int REQUEST_CHART_FILTER_DATE_MONTHLY = 10;
    public static final int REQUEST_CHART_FILTER_DATE_YEARLY = 11;

    private final int requestMode;
    private final String selectedDate;
    private final boolean isCancelled;
    
    public DateSelectionEvent(int requestMode, String selectedDate)
    {
        isCancelled = false;
        this.requestMode = requestMode;
        this.selectedDate = selectedDate;
    }
    
    public String getSelectedDate() { return selectedDate; }
    
    public boolean isCancelled() { return isCancelled; }
    
    public boolean isValidRequestMode(int requestMode) { return isValidRequestMode(requestMode, false); }
    
    /**
     * Example: a cancelled event for mode 2 gives false for isValidRequestMode(2) and true for
     * isValidRequestMode(2, true); a non-matching mode always gives false.
     */
    public boolean isValidRequestMode(int requestMode, boolean acceptCancelledEvent)
    {
        return (acceptCancelledEvent || !isCancelled) && this.requestMode == requestMode;
    }
    
    /**
     * Cancellation constructor: selectedDate is null here, so check isCancelled before using
     * getSelectedDate.
     */
    public DateSelectionEvent(int requestMode)
    {
        isCancelled = true;
        this.requestMode = requestMode;
        selectedDate = null;
    }
}
