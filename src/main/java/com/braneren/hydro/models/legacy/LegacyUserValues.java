/*
 * Reads user settings stored by an older app version as one serialized string under the
 * "uservalues" preference key, and turns that string back into this object through the inherited
 * deserialize helper. Callers can first ask whether such a string exists, then fetch the instance,
 * which is null whenever it cannot be rebuilt.
 */
package com.braneren.hydro.models.legacy;

import android.content.SharedPreferences;

import com.braneren.hydro.toolkits.Debug;
import com.braneren.hydro.toolkits.Toolkit;

public class LegacyUserValues extends LegacyUserDefaults
{
    public static final String LEGACY_PREFERENCE_KEY = "uservalues";

    private static final long serialVersionUID = 7554560169101901022L;


    public boolean unitIsKg              = true; // lb/kg
    public boolean unitIsMl              = true; // floz/ml
    public int     gender                = 1;
    public int     lifeStyleChoice       = 0;
    public int     parameterState        = 0;
    public float   hightenedActivityValue= 500;
    public float   dailyGoal             = 0;
    public float   weight                = 65;
    public float   hotDayValue           = 500;
    public float   mealWaterIntake       = 600;


    public static boolean areLegacyUserValuesDefined( SharedPreferences preferences )
    {
        return Toolkit.isNotEmpty( getSerializedValues( preferences ) );
    }


    /**
     * Returns null when the key is missing or empty, or when decoding or the cast fails; such
     * failures are only logged, never rethrown.
     */
    public static LegacyUserValues getInstance( SharedPreferences preferences )
    {
        final String serialized = getSerializedValues( preferences );
        if( Toolkit.isNotEmpty( serialized ) )
        {
            try
            {
                return (LegacyUserValues) deserialize( serialized );
            }
            catch( Exception exception )
            {
                Debug.printStackTrace( exception );
            }
        }

        return null;
    }


    /**
     * The null default lets callers tell an absent key apart from any stored value.
     */
    private static String getSerializedValues( SharedPreferences preferences )
    {
        return preferences.getString( LEGACY_PREFERENCE_KEY, null );
    }
}
