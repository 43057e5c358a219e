/*
 * Gives the app one shared SQLiteOpenHelper and static helpers to query, insert, update and delete
 * rows, returning reads as HashCursor objects the caller must close. getInstance creates the
 * helper on first use and runs prepareSchema, which opens a writable connection, applies
 * DatabaseVersioningManager upgrades and closes it again. readableDatabase and writableDatabase
 * then reopen connections through that same helper. Writes run inside a transaction, print any
 * exception through Debug and return a neutral value (0, null or nothing) instead of throwing. Any
 * "time" value in an insert or update is zero-padded to a two-digit hour first.
 */
package com.braneren.hydro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.braneren.hydro.AppSettings;
import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.managers.database.DatabaseCreationManager;
import com.braneren.hydro.managers.database.DatabaseVersioningManager;
import com.braneren.hydro.managers.database.HubDatabaseCreationManager;
import com.braneren.hydro.toolkits.Debug;
import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.toolkits.Toolkit;

public class Database extends SQLiteOpenHelper
{
	/**
	 * Shared by every helper instance, including those built by resetDatabase and
	 * openWritableDatabase, so two runs of prepareSchema never overlap.
	 */
	private static final Object lock = new Object();
	/**
	 * Null until the first getInstance call, and set back to null by closeInstance so the next
	 * call builds and prepares a new helper.
	 */
	private static Database instance;

	private Database(Context context)
	{
		// The version stays at 1, so the framework never sees a version change; schema changes
		// come from DatabaseVersioningManager in prepareSchema instead.
		super(context, "database", null, 1);
	}

	public static int updateById(String table, ContentValues values, String id)
	{
		// Matches on the _id key and returns the number of rows changed, which is 0 both when no
		// row matches and when the update failed.
		return update(table, values, "_id = ?", new String[]{id});
	}

	public static void executeSql(String query)
	{
		SQLiteDatabase db = writableDatabase();

		try
		{
			// If execSQL throws, setTransactionSuccessful is skipped and endTransaction rolls the
			// statement back; the caller is not told.
			db.beginTransaction();
			db.execSQL(query);
			db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			Debug.printStackTrace(e);
		}
		finally
		{
			db.endTransaction();
		}
	}
	
	public static int update(String table, ContentValues values, String whereClause, String[] whereArgs)
	{
		SQLiteDatabase db = writableDatabase();
		int result = 0;
		
		try
		{
			db.beginTransaction();
			
			// This changes the caller's ContentValues as well as the written row.
			normalizeTime(values);
			
			// result is still 0 if this throws, so callers get the same value as for a where
			// clause that matched nothing.
			result = db.update(table, values, whereClause, whereArgs);

			db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			Debug.printStackTrace(e);
		}
		finally
		{
			db.endTransaction();
		}

		return result;
	}

	public static void clearTables(String... tables)
	{
		// deleteTables opens no transaction, so each table is cleared on its own.
		deleteTables(Database.writableDatabase(), tables);
	}

	public static HashCursor queryTable(SQLiteDatabase db, String table)
	{
		return queryTableWhere(db, table, null, null, null);
	}

	public static HashCursor queryTableColumns(SQLiteDatabase db, String table, String[] columns)
	{
		return queryTableWhere(db, table, columns, null, null);
	}

	public static void closeQuietly(SQLiteDatabase db)
	{
		// Does nothing when given null or a connection that is already closed.
		if (db != null && db.isOpen()) db.close();
	}
	
	public static HashCursor queryTableWhere(SQLiteDatabase db, String table, String[] columns, String selection, String[] selectionArgs)
	{
		return queryCursor(db, table, columns, selection, selectionArgs, null, null);
	}
	
	public static HashCursor queryCursor(SQLiteDatabase db, String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit)
	{
		// The returned HashCursor wraps an open Cursor, and the caller must close it.
		Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
		return new HashCursor(cursor);
	}
	
	public static String insert(SQLiteDatabase db, String table, ContentValues values)
	{
		String result = null;
		
		try
		{
			db.beginTransaction();
			
			normalizeTime(values);
			
			// SQLiteDatabase.insert reports failure by returning -1 rather than throwing; that
			// case leaves result null, while a row id such as 42 becomes "42".
			long id = db.insert(table, null, values);
			
			if(id != -1)
				result = Long.toString(id);
			
			db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			Debug.printStackTrace(e);
		}
		finally
		{
			db.endTransaction();
		}

		return result;
	}
	
	public static void delete(String table, String where, String[] whereArgs)
	{
		SQLiteDatabase db = Database.writableDatabase();
		
		try
		{
			db.beginTransaction();
			db.delete(table, where, whereArgs);
			db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			Debug.printStackTrace(e);
		}
		finally
		{
			db.endTransaction();
		}
	}	
	
	public static void deleteTables(SQLiteDatabase db, String... tables)
	{
		// A null where clause deletes every row but leaves the table and its schema in place.
		for(String table: tables)
			db.delete(table, null, null);
	}
	
	public static HashCursor queryOrdered(SQLiteDatabase db, String table, String orderBy)
	{
		Cursor cursor = db.query(table, null, null, null, null, null, orderBy);
		return new HashCursor(cursor);
	}	

	public static synchronized void resetDatabase()
	{
		try
		{
			// Builds a separate helper so that prepareSchema runs even when the singleton already
			// exists; that helper is closed straight away.
			Database database = new Database(HydroApplication.getAppContext());
			database.prepareSchema();
			database.close();
		}
		catch (Exception e)
		{
			Debug.printStackTrace(e);
		}
	}

	public static void deleteById(String table, String id)
	{
		delete(table, "_id = ?", new String[]{id});
	}
	
	public static HashCursor queryWhereOrdered(SQLiteDatabase db, String table, String selection, String[] selectionArgs, String orderBy)
	{
		Cursor cursor = db.query(table, null, selection, selectionArgs, null, null, orderBy);
		return new HashCursor(cursor);
	}
	
	public static synchronized void closeInstance()
	{
		// The helper is closed and dropped; the next readableDatabase or writableDatabase call
		// creates a new one and prepares the schema again.
		if(instance != null)
		{
			instance.close();
			instance = null;
		}
	}

	public static boolean tableExists(SQLiteDatabase database, String table)
	{
		boolean exists;
		// sqlite_master lists the schema's objects; the table name is bound as an argument, and
		// any row found means the table exists.
		Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
		exists = cursor.getCount() > 0;
		cursor.close();
		return exists;
	}

	public static Integer queryIntegerColumn(String table, String column, String selection, String[] selectionArgs)
	{
		Integer integer = null;
		// A limit of "1" reads only the first matching row; the result is null when nothing
		// matches.
		HashCursor cursor = new HashCursor(Database.readableDatabase().query(table, new String[]{column}, selection, selectionArgs, null, null, null, "1"));

		if(cursor.moveToFirst())
			integer = cursor.getInteger(column);

		cursor.close();
		return integer;
	}

	public static String padHour(String rawTime)
	{
		// Only a one-digit hour has its colon at index 1: "9:30" becomes "09:30", while "10:30",
		// null and empty are returned unchanged. This keeps text ordering right, since "9:30"
		// would otherwise sort after "10:00".
		if (Toolkit.isNotEmpty(rawTime) && rawTime.indexOf(":") == 1)
			rawTime = "0" + rawTime;

		return rawTime;
	}

	// -------------------Readable/Writable Methods-------------------- //
	public static synchronized SQLiteDatabase openReadableDatabase()//Returns an open readable database which the caller will be responsible for closing (prevents automatic scheme preparation)
	{
		return new Database(HydroApplication.getAppContext()).getReadableDatabase();
	}

	public static SQLiteDatabase readableDatabase()
	{
		return Database.getInstance().getReadableDatabase();
	}
	
	public static synchronized SQLiteDatabase openWritableDatabase()//Returns an open writable database which the caller will be responsible for closing
	{
		Database database = new Database(HydroApplication.getAppContext());
		// prepareSchema closes the connection it used, so getWritableDatabase opens a second one,
		// and that is the one handed to the caller.
		database.prepareSchema();
		return database.getWritableDatabase();
	}
	
	public static SQLiteDatabase writableDatabase()
	{
		return Database.getInstance().getWritableDatabase();
	}
	
	/**
	 * Synchronized so that callers racing on first use create and prepare only one helper.
	 */
	private static synchronized Database getInstance()
	{
		if (instance == null)
		{
			instance = new Database(HydroApplication.getAppContext());
			instance.prepareSchema();
		}

		return instance;
	}
	
	// -------------------QUERY Methods-------------------- //
	public static HashCursor rawQuery(String query)
	{
		return rawQueryArgs(query, null);
	}
	
	public static HashCursor rawQueryArgs(String query, String[] args) 
	{
		return new HashCursor(readableDatabase().rawQuery(query, args));
	}

	public static boolean tableHasRows(String table)
	{
		return hasRows(table, null, null);
	}
	
	public static boolean hasRows(String table, String selection, String[] selectionArgs)
	{
		boolean hasRows;
		// With limit "1" the count can only be 0 or 1, so at most one row is read.
		Cursor cursor = readableDatabase().query(table, null, selection, selectionArgs, null, null, null, "1");
		hasRows = cursor.getCount() > 0;
		cursor.close();		
		return hasRows;
	}
	
	public static HashCursor queryOrderedReadable(String table, String orderBy)
	{
		return Database.queryOrdered(Database.readableDatabase(), table, orderBy);
	}
	
	// -------------------Aggregation Functions-------------------- //	
	public static Integer aggregateInteger(String function, String table, String column)
	{
		return aggregateIntegerWhere(function, table, column, null, null);
	}
	
	public static Integer aggregateIntegerWhere(String function, String table, String column, String selection, String[] selectionArgs)
	{
		Integer number = null;
		SQLiteDatabase db = readableDatabase();

		// The column is aliased to the function's name so it can be read back by that name; for
		// example, function "max" and column "capacity" give "max(capacity) AS max". Without GROUP
		// BY, an aggregate query returns exactly one row even on an empty table.
		Cursor cursor = db.query(table, new String[]{function + "(" + column + ") AS " + function}, selection, selectionArgs, null, null, null, "1");
		HashCursor hashCursor = new HashCursor(cursor);
			
		if(hashCursor.moveToFirst())
			number = hashCursor.getInteger(function);
		hashCursor.close();

		return number;
	}	
	
	public static Float selectFloatAggregate(String function, String table, String column, String selection, String[] args)
	{
		Float number = null;
		SQLiteDatabase db = readableDatabase();
		
		Cursor cursor = db.query(table, new String[]{function + "(" + column + ") AS " + function}, selection, args, null, null, null, "1");
		HashCursor hashCursor = new HashCursor(cursor);
			
		if(hashCursor.moveToFirst())
			number = hashCursor.getFloat(function);
		
		hashCursor.close();
		
		return number;
	}

	// -------------------Main Query Functions (with default arguments)-------------------- //	
	public static HashCursor queryDistinct(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String groupBy, String limit)
	{
		// This method takes orderBy before groupBy, but they are passed to query() in its own
		// order; having is always null.
		Cursor cursor = readableDatabase().query(true, table, columns, selection, selectionArgs, groupBy, null, orderBy, limit);
		return new HashCursor(cursor);
	}
	
	public static HashCursor queryWithOrder(String table, String[] columns, String selection, String[] selectionArgs, String orderBy)
	{
		return queryFull(table, columns, selection, selectionArgs, orderBy, null, null);
	}
	
	public static HashCursor queryWithGroup(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String groupBy)
	{
		return queryFull(table, columns, selection, selectionArgs, orderBy, groupBy, null);
	}
	
	public static HashCursor queryFull(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String groupBy, String having)
	{
		Cursor cursor = readableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		return new HashCursor(cursor);
	}
	
	public static HashCursor queryReadable(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit)
	{
		return Database.queryCursor(Database.readableDatabase(), table, columns, selection, selectionArgs, orderBy, limit);
	}
	
	public static HashCursor queryRows(String table, String[] columns, String selection, String[] selectionArgs)
	{
		return queryRowsOrdered(table, columns, selection, selectionArgs, null);
	}
	
	public static HashCursor findById(String table, String id)
	{
		return queryRows(table, null, "_id = ?", new String[]{id});
	}
	
	public static HashCursor queryRowsOrdered(String table, String[] columns, String selection, String[] selectionArgs, String orderBy)
	{
		return Database.queryReadable(table, columns, selection, selectionArgs, orderBy, null);
	}
	
	// -------------------INSERTION Methods-------------------- //
	public static String insertRow(String table, ContentValues values)
	{
		return Database.insert(Database.writableDatabase(), table, values);
	}
	
	// -------------------UPDATE Methods-------------------- //
	private static void normalizeTime(ContentValues values)
	{
		// Keys other than "time" are untouched; the padded value replaces the original in the
		// caller's ContentValues.
		if(values.containsKey("time"))
			values.put("time", padHour(values.getAsString("time")));
	}
	
	// -------------------Main DB Interface Methods-------------------- //
	private void prepareSchema()
	{
		synchronized(lock)
		{
			// On a new database file, this call runs onCreate before upgradeDatabase, so the
			// upgrades always see the created tables.
			SQLiteDatabase database = getWritableDatabase();
			DatabaseVersioningManager.upgradeDatabase(database);
			// The connection is closed once upgrading is done; later readable and writable calls
			// reopen it through the same helper.
			database.close();
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase database)
	{
		// Tables are created before the version is recorded and drinkware is seeded, because the
		// seeding writes into these tables.
		DatabaseCreationManager.createAllTables(database);
		HubDatabaseCreationManager.createAllTables(database);
		DatabaseVersioningManager.recordVersionTwo(database);
		AppSettings.seedDrinkware(database);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {}
	
	@Override
	public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {}
}
