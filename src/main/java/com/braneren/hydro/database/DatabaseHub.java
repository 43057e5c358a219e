/*
 * Keeps the bookkeeping for syncing with a server in four tables: key/value user tags, a per-type
 * map from local ids to server ids, a changelog of local changes, and an error log. The logging
 * methods add changelog rows stamped with the current time and with the server id looked up in
 * hubiddictionary. That lookup must run before any mapping is removed. The cursor getters take a
 * highQuality flag: true returns the whole source table, and false returns only rows named by
 * changelog rows of one type. Type code "0" rows are joined to entries, "1" to goals and "2" to
 * paramexceptions.
 */
package com.braneren.hydro.database;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.braneren.hydro.dictionaries.DatabaseDictionary;
import com.braneren.hydro.toolkits.Debug;
import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.toolkits.StatementWrapper;
import com.braneren.hydro.toolkits.Toolkit;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class DatabaseHub {
    //Columns
    private static final String[] userTagColumns = {"key", "value"};
    /**
     * Both columns are fetched, but getServerId reads only serverid.
     */
    private static final String[] idColumns = {"localid", "serverid"};
    /**
     * The column lists are table-qualified so that neither clashes with the other in the join
     * below.
     */
    private static final String changelogColumns = TextUtils.join(", ", DatabaseDictionary.changelogColumns);
    private static final String entryColumns = TextUtils.join(", ", DatabaseDictionary.entryColumns);

    // Queries
    private static final String changelogSelectQuery = "SELECT " + changelogColumns + ", " + entryColumns +
            " FROM hubchangelog LEFT JOIN entries ON hubchangelog.localid = entries._id WHERE hubchangelog.type = 0 ORDER BY hubchangelog.timestamp";
    /**
     * Yields the same column order as changelogSelectQuery, so callers read either cursor alike:
     * every entries row appears as action 0 with its _id as localid and no server id or timestamp.
     */
    private static final String entriesSelectQuery = "SELECT 0 AS action, entries._id AS localid, NULL AS serverid, NULL AS timestamp, " + entryColumns + " FROM entries";

    public static void clearTables() {
        Database.clearTables("hubusertag", "hubiddictionary", "hubchangelog", "huberrorlog");
    }

    /**
     * The returned statement deletes parentTable rows whose _id maps in hubiddictionary to the
     * server id the caller binds to "?". childTable is pasted in as the value compared with
     * hubiddictionary.type.
     */
    public static StatementWrapper compileDeleteStatement(SQLiteDatabase database, String parentTable, String childTable) {
        return StatementWrapper.compileStatement(database, "DELETE FROM " + parentTable + " WHERE _id IN (SELECT " + parentTable + "._id" +
                " FROM " + parentTable + " LEFT JOIN hubiddictionary ON " + parentTable + "._id = hubiddictionary.localid" +
                " WHERE serverid = ? AND hubiddictionary.type = " + childTable + ");");
    }

    private static void deleteChangelogEntry(String type, String localId) {
        Database.delete("hubchangelog", "type = ? AND localid = ?", new String[]{type, localId});
    }

    protected static void deleteDrinkwareEntry(String localId) {
        deleteChangelogEntry("0", localId);
    }

    /**
     * True when getServerId finds no mapping for this type and local id.
     */
    protected static boolean isUnlinked(String table, String localId) {
        return getServerId(table, localId) == null;
    }

    /**
     * Returns an empty map when the hubusertag table does not exist; if a key repeats, the last
     * row read wins.
     */
    public static HashMap<String, String> loadUserTags() {
        SQLiteDatabase database = Database.openReadableDatabase();
        HashMap<String, String> tags = new HashMap<>();

        if(Database.tableExists(database, "hubusertag")) {
            HashCursor tagCursor = Database.queryTableColumns(database, "hubusertag", userTagColumns);

            while (tagCursor.moveToNext())
                tags.put(tagCursor.getString("key"), tagCursor.getString("value"));

            tagCursor.close();
        }

        Database.closeQuietly(database);
        return tags;
    }

    private static StatementWrapper compileUserTagInsert(SQLiteDatabase database) {
        return StatementWrapper.compileInsertStatement(database, "hubusertag", new String[]{"key", "value"});
    }

    public static HashCursor getDrinkwareCursor() {
        return Database.queryOrderedReadable("drinkware", "_id");
    }

    /**
     * true lists every entry as if newly added; false lists only entries with type 0 changelog
     * rows.
     */
    public static HashCursor getChangelogCursor(boolean highQuality) {
        return Database.rawQuery(highQuality ? entriesSelectQuery : changelogSelectQuery);
    }

    /**
     * Without highQuality, only rows referenced by type 2 changelog rows are returned, matched on
     * date as the local id; a logged row whose paramexceptions row is gone comes back with null
     * columns.
     */
    public static HashCursor getParamExceptionsCursor(boolean highQuality) {
        if(highQuality) return Database.queryOrderedReadable("paramexceptions", "date");

        return Database.rawQuery(String.format(Toolkit.getDatabaseLocale(),
                "SELECT %1$s.* FROM hubchangelog LEFT JOIN %1$s ON hubchangelog.localid = %1$s.date WHERE hubchangelog.type = %2$s ORDER BY %1$s.date",
                "paramexceptions", "2"));
    }

    /**
     * Takes the first matching row only; returns null when there is no mapping.
     */
    private static Long getServerId(String type, String localId) {
        HashCursor idCursor = Database.queryRows("hubiddictionary", idColumns, "type = ? AND localid = ? ", new String[]{type, localId});
        Long id = null;

        if(idCursor.moveToNext())
            id = idCursor.getLong("serverid");

        idCursor.close();
        return id;
    }

    /**
     * Same shape as getParamExceptionsCursor, but for goals and changelog type 1.
     */
    public static HashCursor getGoalsCursor(boolean highQuality) {
        if(highQuality) return Database.queryOrderedReadable("goals", "date");

        return Database.rawQuery(String.format(Toolkit.getDatabaseLocale(),
                "SELECT %1$s.* FROM hubchangelog LEFT JOIN %1$s ON hubchangelog.localid = %1$s.date WHERE hubchangelog.type = %2$s ORDER BY %1$s.date",
                "goals", "1"));
    }

    /**
     * Example: action 2 for local id "5" looks up the server id of "5", inserts the row, and only
     * after a non-empty insert result deletes the mapping, so later isUnlinked calls see it as
     * unlinked. Action 3 skips the lookup and stores the local id in the serverid column.
     */
    private static void addChangelogEntry(String type, String localId, int action) {
        ContentValues changelogValues = new ContentValues();
        changelogValues.put("type", type);
        changelogValues.put("localid", localId);
        changelogValues.put("action", action);
        changelogValues.put("timestamp", System.currentTimeMillis());

        // For action 3 the given id is stored as the server id
        if(action != 3) {
            Long serverId = getServerId(type, localId);
            changelogValues.put("serverid", serverId);
        } else changelogValues.put("serverid", localId);

        // Action 2 also drops the id mapping once logged
        if (Toolkit.isNotEmpty(Database.insertRow("hubchangelog", changelogValues)) && action == 2)
            deleteIdMapping(type, localId);
    }

    protected static void logDrinkwareChange(String localId, int action) {
        addChangelogEntry("0", localId, action);
    }

    /**
     * Param exception deletions are logged as type 2 with action 3, so the local id is kept as the
     * server id.
     */
    protected static void logParamExceptionDeletion(String localId) {
        addChangelogEntry("2", localId, 3);
    }

    /**
     * Goal deletions are logged as type 1 with action 3.
     */
    protected static void logGoalDeletion(String localId) {
        addChangelogEntry("1", localId, 3);
    }

    private static void deleteIdMapping(String type, String localId) {
        // The type is concatenated into the SQL and only the local id is bound.
        Database.delete("hubiddictionary", "type = " + type + " AND localid = ?", new String[]{localId});
    }

    /**
     * The clear and the inserts run as separate steps, not in one transaction.
     */
    public static void replaceUserTags(HashMap<String, String> entries) {
        Database.clearTables("hubusertag");
        writeUserTags(entries);
    }

    /**
     * All inserts share one transaction. If any insert throws, the stack trace is printed and the
     * transaction ends without being marked successful, so none of this batch is kept.
     */
    private static void writeUserTags(HashMap<String, String> tagMap){
        SQLiteDatabase database = Database.writableDatabase();
        StatementWrapper userTagInsertStatement = compileUserTagInsert(database);
        Set<Map.Entry<String, String>> entries = tagMap.entrySet();

        database.beginTransaction();

        try {
            for (Map.Entry<String, String> currentTag : entries) {
                // Bindings are cleared before each pair so that no value carries over from the
                // previous tag.
                userTagInsertStatement.clearBindings();
                userTagInsertStatement.bindNextString(currentTag.getKey());
                userTagInsertStatement.bindNextString(currentTag.getValue());
                userTagInsertStatement.execute();
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Debug.printStackTrace(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Runs on the caller's database handle without its own transaction. An SQLException propagates
     * to the caller, which can roll back its wider work.
     */
    public static void saveLastUploadTimestamp(SQLiteDatabase database, Long timestamp) throws SQLException {
        StatementWrapper insertUserTag = compileUserTagInsert(database);
        insertUserTag.clearBindings();

        // The timestamp is stored as an ordinary user tag under the key "lastUploadTimestamp".
        insertUserTag.bindNextString("lastUploadTimestamp");
        insertUserTag.bindNextLong(timestamp);
        insertUserTag.execute();
    }
}
