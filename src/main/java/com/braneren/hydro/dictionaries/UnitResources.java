/*
 * Maps unit indices to localized unit names through string resources taken from the application
 * context.
 */
package com.braneren.hydro.dictionaries;

import android.content.Context;

import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.R;

public class UnitResources {
    /**
     * Index 0 is undefined, 1 is kilograms and 2 is pounds.
     */
    private static final int[] weightUnitIds = {R.string.unit_undefined, R.string.unit_weight_kg, R.string.unit_weight_pound};
    private static final int[] liquidUnitIds = {R.string.unit_liquid_ml, R.string.unit_liquid_oz};

    public static String getLiquidUnitName(int unit){
        int stringId = getLiquidUnitStringId(unit);
        Context appContext = HydroApplication.getAppContext();
        return appContext.getString(stringId);
    }

    public static String getWeightUnitName(int unit){
        int stringId = getWeightUnitStringId(unit);
        Context appContext = HydroApplication.getAppContext();
        return appContext.getString(stringId);
    }

    public static int getWeightUnitStringId(int unit) {
        // The index is used directly, so values outside 0 to 2 throw
        // ArrayIndexOutOfBoundsException.
        return weightUnitIds[unit];
    }

    /**
     * Any value other than 0 or 1 maps to the undefined-unit string instead of throwing.
     */
    public static int getLiquidUnitStringId(int unit) {
        switch (unit){
            case 0:
                return R.string.unit_liquid_ml;
            case 1:
                return R.string.unit_liquid_oz;
        }

        return R.string.unit_undefined;
    }
}
