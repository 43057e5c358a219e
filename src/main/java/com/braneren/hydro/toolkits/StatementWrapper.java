/*
 * Builds parameterized DELETE, INSERT, SELECT and UPDATE statements from a table name and column
 * lists, then compiles each one once. Values are bound through a moving index. Callers bind one
 * value per ? in the order the columns appear in the built SQL, execute, then call clearBindings
 * to reuse the statement for the next row. Each bindNext method binds NULL when given null, so
 * every call advances the index by exactly one.
 */
package com.braneren.hydro.toolkits;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class StatementWrapper {
    /**
     * SQLite bind indices start at 1, not 0.
     */
    private static final int INITIAL_POSITION = 1;
    private SQLiteStatement statement;
    private int position = INITIAL_POSITION;
    private StatementWrapper(SQLiteStatement statement) {
        this.statement = statement;
    }
    public static StatementWrapper compileDeletionStatement(SQLiteDatabase database, String tableName) {
        // The default key is _id, so the SQL is DELETE FROM t WHERE (_id = ?); and a single
        // bindNextLong supplies the id.
        return compileDeletionStatement(database, tableName, new String[]{ "_id" });
    }
    public static StatementWrapper compileDeletionStatement(SQLiteDatabase database, String tableName, String[] whereColumns) {
        String query = "DELETE FROM " + tableName + " WHERE (" + TextUtils.join(" AND ", getParameterColumns(whereColumns)) + ");";
        return compileStatement(database, query);
    }
    public static StatementWrapper compileInsertStatement(SQLiteDatabase database, String tableName, String[] columnNames) {
        String[] placeholders = new String[columnNames.length];
        Arrays.fill(placeholders, "?");
        // For columns a,b,c this gives INSERT INTO t (a,b,c) VALUES (?,?,?); and the three values
        // must be bound in that same order.
        String query = "INSERT INTO " + tableName + " (" + TextUtils.join(",", columnNames) + ") VALUES (" + TextUtils.join(",", placeholders) + ");";
        return compileStatement(database, query);
    }
    public static StatementWrapper compileQueryStatement(SQLiteDatabase database, String tableName, String selection, String[] whereColumns) {
        // The selection is placed into the SQL as written; only the where columns become
        // parameters.
        String query = "SELECT " + selection + " FROM " + tableName + " WHERE " + TextUtils.join(" AND ", getParameterColumns(whereColumns)) + ";";
        return compileStatement(database, query);
    }
    public static StatementWrapper compileStatement(SQLiteDatabase database, String query) {
        return new StatementWrapper(database.compileStatement(query));
    }
    public static StatementWrapper compileUpdateStatement(SQLiteDatabase database, String tableName, String[] setColumns) {
        return compileUpdateStatement(database, tableName, setColumns, new String[] { "_id" });
    }
    /**
     * SET parameters come before WHERE parameters. For set columns a,b and where column _id the
     * SQL is UPDATE t SET a = ?,b = ? WHERE _id = ?; and the bind order is a, b, then the id.
     */
    public static StatementWrapper compileUpdateStatement(SQLiteDatabase database, String tableName, String[] setColumns, String[] whereColumns) {
        String[] setParams = getParameterColumns(setColumns);
        String[] whereParams = getParameterColumns(whereColumns);
        String query = "UPDATE " + tableName + " SET " + TextUtils.join(",", setParams) + " WHERE " + TextUtils.join(" AND ", whereParams) + ";";
        return compileStatement(database, query);
    }
    @NonNull
    private static String[] getParameterColumns(String[] whereColumns) {
        int length = whereColumns.length;
        String[] whereParams = new String[length];
        for (int i = 0; i < length; i++)
            whereParams[i] = whereColumns[i] + " = ?";
        return whereParams;
    }
    /**
     * Stored as 1 or 0 because SQLite has no boolean type.
     */
    public void bindNextBoolean(Boolean value) {
        if (value != null)
            statement.bindLong(position++, (value) ? 1 : 0);
        else
            statement.bindNull(position++);
    }
    public void bindNextDouble(Double value) {
        if (value != null)
            statement.bindDouble(position++, value);
        else
            statement.bindNull(position++);
    }
    public void bindNextFloat(Float value) {
        // The float is widened to double for binding.
        if (value != null)
            statement.bindDouble(position++, value);
        else
            statement.bindNull(position++);
    }
    public void bindNextInteger(Integer value) {
        if (value != null)
            statement.bindLong(position++, value);
        else
            statement.bindNull(position++);
    }
    public void bindNextLong(Long value) {
        if (value != null)
            statement.bindLong(position++, value);
        else
            statement.bindNull(position++);
    }
    public void bindNextNonEmptyString(String value) {
        // Values that Toolkit.isEmpty accepts are stored as NULL rather than as text.
        bindNextString((Toolkit.isEmpty(value)) ? null : value);
    }
    public void bindNextString(String value) {
        if (value != null)
            statement.bindString(position++, value);
        else
            statement.bindNull(position++);
    }
    public void clearBindings() {
        // Without this reset, the next row's first bind would land past the last placeholder.
        statement.clearBindings();
        position = INITIAL_POSITION;
    }
    public void execute() throws SQLException {
        statement.execute();
    }
    public int executeDelete() throws SQLException {
        return statement.executeUpdateDelete();
    }
    public Long executeInsert() throws SQLException {
        // SQLiteStatement.executeInsert returns -1 when no row was inserted; that case is reported
        // as null.
        Long id = statement.executeInsert();
        return (id == -1) ? null : id;
    }
    public int executeUpdate() throws SQLException {
        return statement.executeUpdateDelete();
    }
    public Long simpleQueryForLong() {
        // SQLiteStatement throws SQLiteDoneException when the query returns no rows.
        return statement.simpleQueryForLong();
    }
}
