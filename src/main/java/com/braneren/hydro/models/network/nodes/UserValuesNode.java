/*
 * Builds a snapshot of the user's profile values for upload from the saved UserValues: gender,
 * lifestyle, weight, water in food, the two mode statuses and amounts, and the daily goal.
 * getUploadNode builds one only when a stored upload timestamp exists. The getters convert
 * capacities and weight to the unit the caller asks for, comparing it with the unit the node
 * holds. getParameterState packs the two statuses into bits as ManualStateNode does.
 */
package com.braneren.hydro.models.network.nodes;

import com.braneren.hydro.managers.hub.HubPreferencesManager;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.toolkits.UnitToolkit;
import com.google.gson.annotations.Expose;

public class UserValuesNode {

    @Expose
    private Integer gender;
    @Expose
    private Integer lifeStyle;
    @Expose
    private Float weight;
    @Expose
    private Integer weightUnit;
    @Expose
    private Float waterInFoodValue;
    @Expose
    private Integer hotDayStatus;
    @Expose
    private Float hotDayValue;
    @Expose
    private Integer heightenedActivityStatus;
    @Expose
    private Float heightenedActivityValue;
    @Expose
    private Float targetValue;

    /**
     * Set only by the constructor and serialized with the node; never read in this class.
     */
    @Expose
    @SuppressWarnings("FieldCanBeLocal")
    private Long timestamp;

    /**
     * Read in but not written out under Gson's Expose rules; the private constructor does not set
     * it.
     */
    @Expose(serialize = false)
    private Integer capacityUnit;

    /* Methods */

    private float getRecalculatedCapacity(float capacity, int capacityUnit) {

        // this.capacityUnit is unboxed for the comparison, so it must be non-null. When it equals
        // the requested unit, the value is returned untouched.
        if (this.capacityUnit != capacityUnit)
            return UnitToolkit.recalculateCapacityTo(capacity, capacityUnit);

        return capacity;
    }

    /* Getters & Setters */

    public static UserValuesNode getUploadNode(boolean detachEncryptedFromDependentCalculations) {

        // With no stored timestamp, no node is built and the caller gets null.
        Long timestamp = HubPreferencesManager.getUserValuesUploadTimestamp();

        if (timestamp != null)
            return new UserValuesNode(timestamp);

        return null;
    }

    public float getDailyGoal(int capacityUnit) {
        // The Float fields passed to getRecalculatedCapacity are unboxed, so isValid should hold
        // before these getters are called.
        return getRecalculatedCapacity(targetValue, capacityUnit);
    }

    public int getGender() {
        return gender;
    }

    public Float getHeightenedActivityValue(int capacityUnit) {
        return getRecalculatedCapacity(heightenedActivityValue, capacityUnit);
    }

    public Float getHotDayValue(int capacityUnit) {
        return getRecalculatedCapacity(hotDayValue, capacityUnit);
    }

    public int getLifeStyle() {
        return lifeStyle;
    }

    public float getMealWaterIntake(int capacityUnit) {
        return getRecalculatedCapacity(waterInFoodValue, capacityUnit);
    }

    // Bit 1: hot day mode, bit 2: heightened activity mode
    public int getParameterState() {

        int state = 0;

        // Example: hot day on and activity off gives 1, and both on give 3.
        if (hotDayStatus > 0)
            state = state | 1;

        if (heightenedActivityStatus > 0)
            state = state | 2;

        return state;
    }

    public Float getWeight(int weightUnit) {

        // Follows the same pattern as getRecalculatedCapacity but for weight, using weightUnit,
        // which the constructor fills from UserValues.getWeightUnit.
        if (this.weightUnit != weightUnit)
            return UnitToolkit.recalculateWeightTo(weight, weightUnit);

        return weight;
    }

    /* Validators */

    public boolean isValid() {

        // Checks the nine value and status fields; timestamp, weightUnit and capacityUnit are not
        // required.
        return gender != null
                && lifeStyle != null
                && weight != null
                && waterInFoodValue != null
                && hotDayValue != null
                && hotDayStatus != null
                && heightenedActivityValue != null
                && heightenedActivityStatus != null
                && targetValue != null;
    }

    /* Constructors */

    private UserValuesNode(Long timestamp) {

        this.timestamp = timestamp;

        // Every value is copied from UserValues.getInstance() at construction, so later changes to
        // those preferences do not reach this node's fields.
        UserValues savedPreferences = UserValues.getInstance();

        gender = savedPreferences.getGender();
        lifeStyle = savedPreferences.getLifeStyleChoice();
        weight = savedPreferences.getWeight();
        weightUnit = UserValues.getWeightUnit(savedPreferences);
        waterInFoodValue = savedPreferences.getMealWaterIntake();
        hotDayStatus =  savedPreferences.getHotDayStatus();
        hotDayValue = savedPreferences.getHotDayValue();
        heightenedActivityStatus = savedPreferences.getHeightenedActivityStatus();
        heightenedActivityValue = savedPreferences.getHeightenedActivityValue();
        targetValue = savedPreferences.getDailyGoal();
    }
}
