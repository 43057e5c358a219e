/*
 * applyProChange returns immediately without reading its change type or data.
 */
package com.braneren.hydro.managers.data;

import android.os.Parcelable;

public class ProDataManager {

    public static void applyProChange(int changeType, Parcelable data) {
    }
}
