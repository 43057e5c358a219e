/*
 * Holds weekday short-name string ids and weekday view ids, both ordered Monday to Sunday.
 */
package com.braneren.hydro.dictionaries;

import com.braneren.hydro.R;

public class AlertResources {
    public static final int[] weekdayShortNames = {
            R.string.weekday_short_mon, R.string.weekday_short_tue, R.string.weekday_short_wed, R.string.weekday_short_thu,
            R.string.weekday_short_fri, R.string.weekday_short_sat, R.string.weekday_short_sun};

    public static final int[] weekdayIds = {R.id.weekday_mon, R.id.weekday_tue, R.id.weekday_wed, R.id.weekday_thu,
            R.id.weekday_fri, R.id.weekday_sat, R.id.weekday_sun};

    /**
     * The index wraps modulo 7: 7 gives Monday again and 8 gives Tuesday.
     */
    public static int getWeekdayShortNameResId(int index){
        return weekdayShortNames[index % weekdayShortNames.length];
    }
}
