/*
 * Stores drink entries and answers per-date questions about them: listing entries joined with
 * their drinkware, and summing capacity for a date. Insert, update and delete each pass the record
 * id on to HubInterfaceManager after the local write. convertUnits rewrites every volume column in
 * three tables to a new unit with one UPDATE statement per table.
 */
package com.braneren.hydro.database;

import com.braneren.hydro.dictionaries.DatabaseDictionary;
import com.braneren.hydro.managers.hub.HubInterfaceManager;
import com.braneren.hydro.models.Entry;
import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.toolkits.UnitToolkit;

public abstract class DatabaseEntries
{
    /**
     * Columns are qualified where entries and drinkware share a name (_id, capacity, unit), and
     * the drinkware's capacity is renamed so both values can be read.
     */
    private static final String[] entryColumns = {"entries._id", "date", "time", "drinkware", "entries.capacity", "drinkware.capacity AS drinkwareCapacity", "entries.unit", "drawable"};

	public static void insertEntry(Entry entry)
	{
        String insertId = Database.insertRow("entries", entry.getContentValues());

        // The hub is notified only when the insert returned a row id.
        if(insertId != null)
            HubInterfaceManager.setRecordStateAndUpload(insertId);
	}

	public static boolean hasEntries()
	{
		return Database.tableHasRows("entries");
	}
	
	public static HashCursor getEntriesForDate(String queryParam)
	{
		// Newest entries come first, and entries with equal time are ordered by descending id.
		return Database.queryRowsOrdered("entries JOIN drinkware ON entries.drinkware = drinkware._id", entryColumns, "date = ?", new String[]{queryParam}, "time(time) DESC, entries._id DESC");
	}
	
	public static Float getTotalCapacityForDate(String date)
	{
		boolean hasDate = Toolkit.isNotEmpty(date);
		// An empty or null date sums every entry, and a null sum (no rows) is returned as 0.
		Float total = Database.selectFloatAggregate(DatabaseDictionary.sumFunction, "entries", "capacity", hasDate ? "date = ?" : null, hasDate ? new String[]{date} : null);
		
		return total != null ? total : 0;
	}
	
	// TABLE UPGRADING METHODS
	public static void convertUnits(int unit)
	{
        updateUnitColumns("drinkware", unit, "capacity");
        updateUnitColumns("entries", unit, "capacity");
        updateUnitColumns("goals", unit, "dailyGoal", "hotDayValue", "hightenedActivityValue");
	}

    private static void updateUnitColumns(String table, int unit, String... columns)
    {
        String multiplier = UnitToolkit.getCapacityMultiplier(unit);

        StringBuilder query = new StringBuilder();
        query.append("UPDATE ").append(table).append(" SET ");

        for(String column: columns)
            query.append("`").append(column).append("` = `").append(column).append("` * ").append(multiplier).append(", ");

        query.append(" `unit` = ").append(unit).append(" WHERE `unit` <> ").append(unit);//`unit` <> " + unit + " is to prevent already converted data from being converted
        Database.executeSql(query.toString());
    }

    public static void updateEntry(Entry entry)
    {
        String editId = entry.getId();
        Database.updateById("entries", entry.getContentValues(), editId);
        HubInterfaceManager.markRecordAndUpload(editId);
    }
	
	public static void deleteEntry(Entry entry)
	{
		String deleteId = entry.getId();
		Database.deleteById("entries", deleteId);
		HubInterfaceManager.toggleRecordAndUpload(deleteId);
	}
}
