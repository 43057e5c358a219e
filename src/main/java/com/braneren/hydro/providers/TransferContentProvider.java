/*
 * Answers a single yes/no question for other components: a query whose selection is
 * "preferenceslite" (any letter case) gets back whether stored user values exist. Every other
 * operation is a no-op that returns 0 or null.
 */
package com.braneren.hydro.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braneren.hydro.managers.data.DataManager;
import com.braneren.hydro.toolkits.Debug;

public class TransferContentProvider extends ContentProvider {
    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Returns null for any other selection, and also when the check throws, because the exception
     * is only logged. Callers must treat null as "no answer" rather than as 0.
     */
    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        MatrixCursor matrixCursor = null;

        try {

            if ("preferenceslite".equalsIgnoreCase(selection)) {

                boolean transferable = isDataTransferable();

                // The single column "result" holds 1 when user values are present and 0 when not;
                // for example, no stored user values yields the one row [0].
                matrixCursor = new MatrixCursor(new String[]{"result"}, 1);
                matrixCursor.addRow(new Object[]{transferable ? 1 : 0});
            }
        } catch (Exception e) {

            Debug.printStackTrace(e);
        }

        return matrixCursor;
    }

    private boolean isDataTransferable() {

        return DataManager.hasUserValues(DataManager.getPreferences(getContext()));
    }
}
