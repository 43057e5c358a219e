/*
 * Wraps a cursor and adds reads by column name that return boxed values, with null standing for a
 * SQL NULL, a name the cursor lacks, or a sentinel value. The constructor builds a name-to-index
 * map once from the wrapped cursor. Each getter looks the name up in that map and reads the
 * current row of the wrapped cursor, so the caller must position the cursor first. The primitive
 * getters sit on top of the boxed ones and replace null with false or a caller-given default.
 */
package com.braneren.hydro.toolkits;

import android.database.Cursor;
import android.database.CursorWrapper;

import androidx.annotation.Nullable;

import java.util.HashMap;

public class HashCursor extends CursorWrapper {
    /**
     * Filled once in the constructor. When two columns share a name the later index wins, so for
     * columns _id, name, _id the key _id maps to 2.
     */
    private final HashMap<String, Integer> columnMap;
    public HashCursor(Cursor cursor) {
        super(cursor);
        columnMap = new HashMap<>();
        loadColumnMap(cursor);
    }
    @Nullable
    private Double getDouble(String columnName) {
        Integer position = columnMap.get(columnName);
        if (position != null) {
            Cursor cursor = getWrappedCursor();
            if (!cursor.isNull(position)) {
                double value = cursor.getDouble(position);
                // -1 marks a missing value
                if (value != -1.0)
                    return value;
            }
        }
        return null;
    }
    private void loadColumnMap(Cursor cursor) {
        int columnCount = cursor.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            String columnName = cursor.getColumnName(i);
            columnMap.put(columnName, i);
        }
    }
    @Nullable
    public Boolean getBoolean(String columnName) {
        Integer position = columnMap.get(columnName);
        if (position != null) {
            Cursor cursor = getWrappedCursor();
            if (!cursor.isNull(position))
                return cursor.getInt(position) == 1;
        }
        return null;
    }
    /**
     * Hands out the live map, not a copy, so changes made by the caller alter later lookups.
     */
    HashMap<String, Integer> getColumnMap() {
        return columnMap;
    }
    @Nullable
    public Float getFloat(String columnName) {
        Integer position = columnMap.get(columnName);
        if (position != null) {
            Cursor cursor = getWrappedCursor();
            if (!cursor.isNull(position)) {
                float value = cursor.getFloat(position);
                // -1 marks a missing value
                if (value != -1.0F)
                    return value;
            }
        }
        return null;
    }
    @Nullable
    public Integer getHour(String columnName) {
        Integer columnIndex = columnMap.get(columnName);
        if (columnIndex != null) {
            Cursor cursor = getWrappedCursor();
            if (!cursor.isNull(columnIndex)) {
                String value = cursor.getString(columnIndex);
                return Toolkit.safeIntParse(value, null);
            }
        }
        return null;
    }
    @Nullable
    public Integer getInteger(String columnName) {
        Integer position = columnMap.get(columnName);
        if (position != null) {
            Cursor cursor = getWrappedCursor();
            if (!cursor.isNull(position))
                return cursor.getInt(position);
        }
        return null;
    }
    @Nullable
    public Long getLong(String columnName) {
        Integer position = columnMap.get(columnName);
        if (position != null) {
            Cursor cursor = getWrappedCursor();
            if (!cursor.isNull(position))
                return cursor.getLong(position);
        }
        return null;
    }
    /**
     * A null from getBoolean becomes false, so a NULL cell and a stored 0 look the same here.
     */
    public boolean getPrimitiveBoolean(String columnName) {
        Boolean value = getBoolean(columnName);
        return value != null && value;
    }
    public double getPrimitiveDouble(String columnName, double defaultValue) {
        Double value = getDouble(columnName);
        if (value != null)
            return value;
        else
            return defaultValue;
    }
    /**
     * Use this if you know up front exactly which column number the item is in.
     */
    public float getPrimitiveFloat(int position, float defaultValue) {
        // Skips the name map and the -1 check. A stored -1 comes back as -1 here, while the
        // name-based overload would return the default.
        Cursor cursor = getWrappedCursor();
        return (!cursor.isNull(position)) ? cursor.getFloat(position) : defaultValue;
    }
    public float getPrimitiveFloat(String columnName, float defaultValue) {
        Float value = getFloat(columnName);
        if (value != null)
            return value;
        else
            return defaultValue;
    }
    public int getPrimitiveInteger(String columnName, int defaultValue) {
        Integer value = getInteger(columnName);
        if (value != null)
            return value;
        else
            return defaultValue;
    }
    @Nullable
    public String getString(String columnName) {
        Integer position = columnMap.get(columnName);
        if (position != null) {
            Cursor cursor = getWrappedCursor();
            if (!cursor.isNull(position)) {
                String value = cursor.getString(position);
                // A non-null cell still yields null when Toolkit.isNotEmpty rejects its text.
                if (Toolkit.isNotEmpty(value))
                    return value;
            }
        }
        return null;
    }
    @Nullable
    public Long getTrimmedLong(String columnName) {
        Integer columnIndex = columnMap.get(columnName);
        if (columnIndex != null) {
            Cursor cursor = getWrappedCursor();
            if (!cursor.isNull(columnIndex)) {
                // Like getHour, but the text goes to Toolkit.safeLongParse with 0L as the second
                // argument.
                String value = cursor.getString(columnIndex);
                return Toolkit.safeLongParse(value, 0L);
            }
        }
        return null;
    }
    public boolean isEmpty() {
        // Counts the rows of the whole result, so the result does not depend on where the cursor
        // is positioned.
        return getWrappedCursor().getCount() == 0;
    }
    public boolean isNotEmpty() {
        return getWrappedCursor().getCount() > 0;
    }
    public boolean isNull(String column) {
        Integer position = columnMap.get(column);
        // A name missing from the map counts as null, so this returns true for columns the cursor
        // does not have.
        return (position == null) || getWrappedCursor().isNull(position);
    }
}
