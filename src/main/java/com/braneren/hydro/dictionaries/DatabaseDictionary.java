/*
 * Holds the shared aggregate aliases and table-qualified column lists used to build the hub and
 * statistics queries.
 */
package com.braneren.hydro.dictionaries;

public class DatabaseDictionary {
    public static String sumFunction = "sum";
    public static String maxFunction = "max";
    public static String countFunction = "count";

    public static final String[] changelogColumns = {"hubchangelog.action", "hubchangelog.localid", "hubchangelog.serverid", "hubchangelog.timestamp"};
    /**
     * datetime joins the date and time columns with one space between them.
     */
    public static final String[] entryColumns = {
            "entries.drinkware",
            "entries.date||' '||entries.time AS datetime",
            "entries.capacity",
            "entries.unit"};
}
