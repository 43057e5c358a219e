package com.braneren.hydro.toolkits;

import java.util.Locale;

/**
 * Unit conversions. Capacity units: 0 = ml, 1 = US fluid ounce. Weight units: 1 = kg, 2 = pound.
 */
public class UnitToolkit {

    private static final float ML_PER_OZ = 29.5735f;

    private static final float POUNDS_PER_KG = 2.20462f;

    private static final float ML_PER_LITRE = 1000f;

    private static final float OZ_PER_GALLON = 128f;

    public static float mlToOz(float ml) {
        return ml / ML_PER_OZ;
    }

    public static float ozToMl(float oz) {
        return oz * ML_PER_OZ;
    }

    public static float kgToPound(float kg) {
        return kg * POUNDS_PER_KG;
    }

    public static float poundToKg(float pound) {
        return pound / POUNDS_PER_KG;
    }

    /**
     * SQL factor that turns a capacity stored in the other unit into the target unit.
     */
    public static String getCapacityMultiplier(int targetUnit) {
        return String.format(Locale.US, "%.7f", targetUnit == 1 ? 1f / ML_PER_OZ : ML_PER_OZ);
    }

    /**
     * The value is in the other capacity unit than the target one.
     */
    public static float recalculateCapacityTo(float value, int targetCapacityUnit) {
        return targetCapacityUnit == 1 ? mlToOz(value) : ozToMl(value);
    }

    /**
     * The value is in the other weight unit than the target one.
     */
    public static float recalculateWeightTo(float value, int targetWeightUnit) {
        return targetWeightUnit == 1 ? poundToKg(value) : kgToPound(value);
    }

    public static float getKgWeightValueForUnit(float kg, int weightUnit) {
        return weightUnit == 1 ? kg : kgToPound(kg);
    }

    public static float getMlCapacityValueForUnit(float ml, int capacityUnit) {
        return capacityUnit == 0 ? ml : mlToOz(ml);
    }

    /**
     * Millilitres to litres, ounces to gallons.
     */
    public static float recalculateToGreaterUnit(float value, boolean isMl) {
        return value / (isMl ? ML_PER_LITRE : OZ_PER_GALLON);
    }

    public static double recalculateToGreaterUnit(double value, boolean isMl) {
        return value / (isMl ? ML_PER_LITRE : OZ_PER_GALLON);
    }
}
