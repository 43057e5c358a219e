/*
 * Keeps the user's profile and goal settings (units, gender, lifestyle, weight, goal amounts and
 * flags) as one instance cached by the application's data cache and persisted as JSON under one
 * preferences key. createInstance tries that JSON, then migrates legacy values, then falls back to
 * defaults. Each updateInstance variant changes the cached instance in place and saves it, and
 * whether it uploads to the hub depends on where the change came from. UserGoal reads the
 * package-visible goal fields directly as its defaults.
 */
package com.braneren.hydro.models;

import android.content.SharedPreferences;

import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.managers.data.DataManager;
import com.braneren.hydro.managers.hub.HubInterfaceManager;
import com.braneren.hydro.models.legacy.LegacyUserValues;
import com.braneren.hydro.models.network.nodes.UserValuesNode;
import com.braneren.hydro.toolkits.Debug;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.toolkits.UnitToolkit;
import com.braneren.hydro.toolkits.gson.GsonToolkit;

public class UserValues
{
    private static final String PREFERENCE_KEY = "baseuservalues";
    private int weightUnit;
    private int capacityUnit;
    private int gender;
    private int lifeStyleChoice;
    /**
     * Package-visible so UserGoal.loadDefaultValues can copy these four fields without getters.
     */
    int parameterState;
    float dailyGoal;
    private float weight;
    float hotDayValue;
    float heightenedActivityValue;
    private float mealWaterIntake;



    /**
     * True when the stored JSON string is present and not empty; it does not check that the string
     * parses.
     */
    public static boolean areUserValuesDefined(final SharedPreferences preferences)
    {
        return Toolkit.isNotEmpty(getJsonValues(preferences));
    }



    /**
     * A JSON parse failure yields null here, so a corrupt entry falls through to legacy migration
     * and then to defaults; the defaults path writes nothing to preferences.
     */
    static UserValues createInstance()
    {
        final SharedPreferences preferences = DataManager.getPreferences();
        UserValues userValues = loadCurrentValues(preferences);

        if(userValues == null)
        {
            userValues = restoreLegacyValues(preferences);

            if(userValues == null)
            {
                userValues = new UserValues();
            }
        }

        return userValues;
    }



    @SuppressWarnings("WeakerAccess")
    public static int getCapacityUnit()
    {
        return getInstance().capacityUnit;
    }



    public static UserValues getInstance()
    {
        return HydroApplication.getDataCache()
                               .getUserValues();
    }



    private static String getJsonValues(final SharedPreferences preferences)
    {
        return preferences.getString(PREFERENCE_KEY, null);
    }



    public static int getWeightUnit()
    {
        return getInstance().weightUnit;
    }



    /**
     * Weight unit 1 is kilograms; the legacy mapping writes 2 for the other unit.
     */
    public static boolean isKg()
    {
        return getInstance().weightUnit == 1;
    }



    public static boolean isMale()
    {
        return getInstance().gender == 0;
    }



    /**
     * Capacity unit 0 is millilitres, matching the legacy mapping, where the other unit is 1.
     */
    public static boolean isMl()
    {
        return getInstance().capacityUnit == 0;
    }



    /**
     * Parsing exceptions are printed and swallowed, and null is returned.
     */
    private static UserValues loadCurrentValues(final SharedPreferences preferences)
    {
        UserValues userValues = null;

        final String jsonValues = getJsonValues(preferences);

        if(Toolkit.isNotEmpty(jsonValues))
        {
            try
            {
                userValues = GsonToolkit.fromJson(jsonValues, UserValues.class);
            }
            catch(Exception e)
            {
                Debug.printStackTrace(e);
            }
        }

        return userValues;
    }



    /**
     * A migrated record is saved right away with upload, and the alert planner timestamp is set;
     * when no legacy data exists nothing is written.
     */
    private static UserValues restoreLegacyValues(final SharedPreferences preferences)
    {
        final LegacyUserValues legacyUserValues = LegacyUserValues.getInstance(preferences);
        UserValues userValues = null;

        if(legacyUserValues != null)
        {
            userValues = new UserValues(legacyUserValues);
            userValues.saveInstance(true);
            AlertPreferences.setAlertPlannerTimestamp();
        }

        return userValues;
    }



    /**
     * Writes the JSON asynchronously via apply and drops the "uservalues" entry; saveOnline also
     * clears the user-values timestamp and starts an upload through HubInterfaceManager.
     */
    private void saveInstance(boolean saveOnline)
    {
        final SharedPreferences preferences = DataManager.getPreferences();
        final String jsonValues = GsonToolkit.toJson(this);
        preferences.edit()
                   .putString(PREFERENCE_KEY, jsonValues)
                   .remove("uservalues")
                   .apply();
        if(saveOnline)
        {
            HubInterfaceManager.clearUserValuesTimestampAndUpload();
        }
    }



    /**
     * A null or unchanged unit is skipped. Otherwise the stored amounts are converted to the new
     * unit so they keep their meaning; switching the capacity unit converts dailyGoal, both
     * bonuses and mealWaterIntake. The instance is saved even when nothing changed.
     */
    public static void updateInstance(final Integer weightUnit, final Integer capacityUnit, final boolean saveOnline)
    {
        final UserValues currentValues = getInstance();

        if(weightUnit != null && currentValues.weightUnit != weightUnit)
        {
            currentValues.weightUnit = weightUnit;
            currentValues.weight = UnitToolkit.recalculateWeightTo(currentValues.weight, weightUnit);
        }

        if(capacityUnit != null && currentValues.capacityUnit != capacityUnit)
        {
            currentValues.capacityUnit = capacityUnit;
            currentValues.dailyGoal = UnitToolkit.recalculateCapacityTo(currentValues.dailyGoal, capacityUnit);
            currentValues.hotDayValue = UnitToolkit.recalculateCapacityTo(currentValues.hotDayValue, capacityUnit);
            currentValues.heightenedActivityValue = UnitToolkit.recalculateCapacityTo(currentValues.heightenedActivityValue, capacityUnit);
            currentValues.mealWaterIntake = UnitToolkit.recalculateCapacityTo(currentValues.mealWaterIntake, capacityUnit);
        }

        currentValues.saveInstance(saveOnline);
    }



    public static UserValues updateInstance(final CalculatorData calculationData)
    {
        final UserValues currentValues = getInstance();
        currentValues.updateValues(calculationData);
        currentValues.saveInstance(true);
        return currentValues;
    }



    /**
     * The values come from the hub, so they are saved without triggering another upload.
     */
    public static void updateInstance(final UserValuesNode userValuesNode)
    {
        final UserValues currentValues = getInstance();
        currentValues.updateValues(userValuesNode);
        currentValues.saveInstance(false);
    }



    private UserValues()
    {
        this(1, 0);
    }



    /**
     * Defaults are given in kilograms and millilitres and converted into the chosen units: 65 kg
     * weight, 500 ml for each bonus and 600 ml meal intake. dailyGoal starts at 0 and gender at 1.
     */
    @SuppressWarnings("WeakerAccess")
    public UserValues(final int weightUnit, final int capacityUnit)
    {
        this.weightUnit = weightUnit;
        this.capacityUnit = capacityUnit;
        gender = 1;
        lifeStyleChoice = 0;
        parameterState = 0;
        dailyGoal = 0.0f;
        weight = UnitToolkit.getKgWeightValueForUnit(65.0f, weightUnit);
        hotDayValue = UnitToolkit.getMlCapacityValueForUnit(500.0f, capacityUnit);
        heightenedActivityValue = UnitToolkit.getMlCapacityValueForUnit(500.0f, capacityUnit);
        mealWaterIntake = UnitToolkit.getMlCapacityValueForUnit(600.0f, capacityUnit);
    }



    /**
     * Legacy booleans map to unit codes: unitIsKg to 1 or 2, and unitIsMl to 0 or 1; the other
     * fields are copied unchanged.
     */
    private UserValues(final LegacyUserValues legacyUserValues)
    {
        weightUnit = legacyUserValues.unitIsKg ? 1 : 2;
        capacityUnit = legacyUserValues.unitIsMl ? 0 : 1;
        gender = legacyUserValues.gender;
        lifeStyleChoice = legacyUserValues.lifeStyleChoice;
        parameterState = legacyUserValues.parameterState;
        weight = legacyUserValues.weight;
        dailyGoal = legacyUserValues.dailyGoal;
        hotDayValue = legacyUserValues.hotDayValue;
        heightenedActivityValue = legacyUserValues.hightenedActivityValue;
        mealWaterIntake = legacyUserValues.mealWaterIntake;
    }



    public float getDailyGoal()
    {
        return dailyGoal;
    }



    public int getGender()
    {
        return gender;
    }



    public int getHeightenedActivityStatus()
    {
        return Toolkit.checkFlag(parameterState, UserGoal.FLAG_HEIGHTENED_ACTIVITY) ? 1 : 0;
    }



    public float getHeightenedActivityValue()
    {
        return heightenedActivityValue;
    }



    public int getHotDayStatus()
    {
        return Toolkit.checkFlag(parameterState, UserGoal.FLAG_HOT_DAY) ? 1 : 0;
    }



    public float getHotDayValue()
    {
        return hotDayValue;
    }



    public int getLifeStyleChoice()
    {
        return lifeStyleChoice;
    }



    public float getMealWaterIntake()
    {
        return mealWaterIntake;
    }



    public float getWeight()
    {
        return weight;
    }



    @SuppressWarnings("unused")
    public static int getWeightUnit(final UserValues userValues)
    {
        return userValues.weightUnit;
    }



    /**
     * Replaces every field, units included, with the calculator's results; parameterState and the
     * goal come from its methods.
     */
    private void updateValues(final CalculatorData calculatorData)
    {
        weightUnit = calculatorData.weightUnit;
        capacityUnit = calculatorData.capacityUnit;
        gender = calculatorData.gender;
        lifeStyleChoice = calculatorData.lifeStyleChoice;
        parameterState = calculatorData.getParameterState();
        weight = calculatorData.weight;
        dailyGoal = calculatorData.getGoal();
        hotDayValue = calculatorData.hotDayValue;
        heightenedActivityValue = calculatorData.heightenedActivityValue;
        mealWaterIntake = calculatorData.mealWaterIntake;
    }



    /**
     * Units stay as they are; the node converts each amount into the current weight and capacity
     * units.
     */
    private void updateValues(final UserValuesNode userValuesNode)
    {
        gender = userValuesNode.getGender();
        lifeStyleChoice = userValuesNode.getLifeStyle();
        parameterState = userValuesNode.getParameterState();
        weight = userValuesNode.getWeight(weightUnit);
        dailyGoal = userValuesNode.getDailyGoal(capacityUnit);
        hotDayValue = userValuesNode.getHotDayValue(capacityUnit);
        heightenedActivityValue = userValuesNode.getHeightenedActivityValue(capacityUnit);
        mealWaterIntake = userValuesNode.getMealWaterIntake(capacityUnit);
    }
}
