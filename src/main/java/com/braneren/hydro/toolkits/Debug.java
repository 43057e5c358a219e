/*
 * Wraps Android logging behind one switch: every logging and dump method checks isDebugMode, which
 * returns false, so Log calls, stack traces and cursor dumps are skipped. Messages go out under a
 * single tag. The cursor helpers walk rows for display and then reposition or close the cursor,
 * and enableAdditionalDebugging, when the switch is on, installs a default EventBus that rethrows
 * subscriber exceptions.
 */
package com.braneren.hydro.toolkits;

import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class Debug {

    private static final String LOG_TAG = "Hydro";

    private static boolean allowLogging() {
        return isDebugMode();
    }

    public static void d(final String message) {
        if (allowLogging()) {
            Log.d(LOG_TAG, message);
        }
    }

    public static void e(final String message) {
        if (allowLogging()) {
            Log.e(LOG_TAG, message);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static void enableAdditionalDebugging() {
        // EventBus's installDefaultEventBus only succeeds before EventBus.getDefault() has created
        // the default instance, so this has to run early.
        if (isDebugMode()) {
            // Configure EventBus for debugging
            EventBus.builder().throwSubscriberException(true).installDefaultEventBus();
        }
    }

    public static float getCompletionTimeInSeconds(final long startTime) {
        float ms = (System.currentTimeMillis() - startTime);
        // Returns elapsed seconds; a zero or negative difference is returned as raw milliseconds,
        // undivided.
        return ms > 0 ? ms / 1000 : ms;
    }

    public static String getExternalLogStoragePath() {
        final String externalPath = Environment.getExternalStorageDirectory().toString();
        // A slash is added only when missing, so the result always ends in hydro/.
        return (externalPath.endsWith("/") ? externalPath : externalPath + "/") + "hydro/";
    }

    public static void i(final String message) {
        if (allowLogging()) {
            Log.i(LOG_TAG, message);
        }
    }

    public static void printCursor(final HashCursor cursor) {
        if (isDebugMode()) {
            final int count = cursor.getColumnCount();
            e(">> Cursor column count: " + count + " / row count: " + cursor.getCount());
            // moveToFirst then moveToPrevious places the cursor before the first row so the while
            // loop visits every row; the same pair at the end leaves it there for the caller, and
            // the cursor stays open.
            cursor.moveToFirst();
            cursor.moveToPrevious();
            while (cursor.moveToNext()) {
                final StringBuilder stringBuilder = new StringBuilder(">> { ");
                for (int a = 0; a < count; a++) {
                    stringBuilder.append(cursor.getColumnName(a)).append(" = ").append(cursor.getString(a)).append(", ");
                }
                e(">> Cursor row: " + stringBuilder.append(" }"));
            }
            cursor.moveToFirst();
            cursor.moveToPrevious();
        }
    }

    /**
     * Rows are advanced on the wrapped cursor from its current position while values are read
     * through the HashCursor by mapped column index; the cursor is closed even when debug mode is
     * off, so the caller must not use it afterwards.
     */
    public static void printHashCursor(final HashCursor cursor) {
        if (isDebugMode()) {
            final HashMap<String, Integer> map = cursor.getColumnMap();
            e("Hash cursor map: " + map);
            e("Hash cursor count: " + cursor.getWrappedCursor().getCount());
            final Cursor wrappedCursor = cursor.getWrappedCursor();
            while (wrappedCursor.moveToNext()) {
                final StringBuilder lineBuilder = new StringBuilder();
                for (final Map.Entry<String, Integer> entry : map.entrySet()) {
                    lineBuilder.append(entry.getKey()).append(" = ").append(cursor.getString(entry.getValue())).append(" | ");
                }
                e("Hash cursor line: " + lineBuilder);
            }
        }
        cursor.close();
    }

    public static void printStackTrace(final Exception exception) {
        if (allowLogging()) {
            exception.printStackTrace();
        }
    }

    public static void saveHubLog(final String log) {
        if (isDebugMode()) {
            // Text beginning with { is placed on its own line after the prefix; it is only written
            // through w().
            w(">> " + (Toolkit.isNotEmpty(log) && log.startsWith("{") ? "\n" + log : log));
        }
    }

    public static void v(final String message) {
        if (allowLogging()) {
            Log.v(LOG_TAG, message);
        }
    }

    public static void w(final String message) {
        if (allowLogging()) {
            Log.w(LOG_TAG, message);
        }
    }

    @SuppressWarnings("SameReturnValue")
    public static boolean isDebugMode() {
        return false;
    }

    public static void wtf(final String message) {
        if (allowLogging()) {
            Log.wtf(LOG_TAG, message);
        }
    }
}
