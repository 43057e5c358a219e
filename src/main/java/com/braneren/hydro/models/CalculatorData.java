/*
 * Holds the inputs of a daily water-goal calculator and derives the goal from them. The base goal
 * is weight in pounds times a factor chosen by gender and lifestyle. It is converted to the
 * capacity unit, raised for GENDER_STATE_PREGNANT and GENDER_STATE_BREAST_FEEDING, then reduced by
 * meal water intake; hot-day and activity amounts are added only when a total is read. Each setter
 * stores its value and reruns recalculateGoals, which zeroes the goals when gender, weight or
 * lifestyle is missing. A manual goal, kept without the status amounts, overrides the calculated
 * one for display, and the whole state round-trips through a Parcel.
 */
package com.braneren.hydro.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.dictionaries.UnitResources;
import com.braneren.hydro.models.events.UnitSelectionEvent;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.toolkits.UiToolkit;
import com.braneren.hydro.toolkits.UnitToolkit;

public class CalculatorData implements Parcelable
{
    /**
     * Gender values 1 to 3 all take the non-male factors in getBaseGoalModifier, and any lifestyle
     * value other than LIFE_CHOICE_ACTIVE counts as passive.
     */
    private static final int GENDER_FEMALE = 1, GENDER_STATE_PREGNANT = 2, GENDER_STATE_BREAST_FEEDING = 3, LIFE_CHOICE_ACTIVE = 0, LIFE_CHOICE_PASSIVE = 1;
    static final int GENDER_MALE = 0;

    /**
     * Capacity unit 0 makes calculateWeightGoal pass its result through UnitToolkit.ozToMl, and
     * weight unit 1 makes getWeightInPounds pass the weight through kgToPound.
     */
    int weightUnit, capacityUnit;
    /**
     * The setters store 0 or 1 here, and each flag multiplies its value, so an inactive status
     * adds nothing.
     */
    private int hotDayStatus, heightenedActivityStatus;
    Float weight;
    float hotDayValue, heightenedActivityValue, mealWaterIntake;
    /**
     * Neither goal includes the status amounts; goal is goalWithoutWater minus mealWaterIntake.
     */
    private float goal, goalWithoutWater;
    Integer gender, lifeStyleChoice;
    /**
     * Null means no override; otherwise it holds a user-set total with the current status amounts
     * already removed.
     */
    private Float manualGoal;

    public CalculatorData(int weightUnit, int capacityUnit)
    {
        this.weightUnit = weightUnit;
        this.capacityUnit = capacityUnit;
    }

    /**
     * Clamped at zero, so the result stays at zero or above even if the status values are
     * negative.
     */
    private float addStatusModifier(float sum)
    {   return Math.max(sum + getStatusModifier(), 0);   }

    /**
     * The extra amount is given in millilitres and converted to the current capacity unit, so
     * pregnancy adds 750 ml worth in any unit.
     */
    private float adjustByGenderState(float weightGoal)
    {
        if (gender == GENDER_STATE_PREGNANT)
            weightGoal += UnitToolkit.getMlCapacityValueForUnit(750, capacityUnit);
        else if (gender == GENDER_STATE_BREAST_FEEDING)
            weightGoal += UnitToolkit.getMlCapacityValueForUnit(700, capacityUnit);

        return weightGoal;
    }

    /**
     * This also caps the stored mealWaterIntake: with goal 2000 and intake 2500, intake becomes
     * 2000 and the goal 0; with intake 600 the goal is 1400.
     */
    private float calculateGoal(float goal)
    {
        mealWaterIntake = Math.min(mealWaterIntake, goal);
        return roundCapacity(Math.max(goal - mealWaterIntake, 0));
    }

    private float calculateGoalWithoutWater()
    {   return roundCapacity(adjustByGenderState(calculateWeightGoal()));   }

    /**
     * Example: weight 150 in pounds, female and passive, gives 0.45 × 150 = 67.5, kept as is
     * unless the capacity unit is 0.
     */
    private float calculateWeightGoal()
    {
        float goalModifier = getBaseGoalModifier();

        float weightInPounds = goalModifier * getWeightInPounds();

        return capacityUnit == 0 ? UnitToolkit.ozToMl(weightInPounds) : weightInPounds;
    }

    private float getBaseGoalModifier()
    {
        boolean activeLifeStyle = lifeStyleChoice == LIFE_CHOICE_ACTIVE;
        boolean maleGender = gender == GENDER_MALE;

        if (maleGender)
            return activeLifeStyle ? 0.65f : 0.5f;
        else
            return activeLifeStyle ? 0.55f : 0.45f;
    }

    /**
     * Both sides exclude status amounts: manual 1800 against calculated 1400 gives +400.
     */
    private float getGoalDifference()
    {   return manualGoal != null ? (manualGoal - goal) : 0;   }

    private float getStatusModifier()
    {   return (hotDayStatus * hotDayValue) + (heightenedActivityStatus * heightenedActivityValue);   }

    private float getWeightInPounds()
    {
        boolean needsConversion = weightUnit == 1;

        return needsConversion ? UnitToolkit.kgToPound(weight) : weight;
    }

    /**
     * loadStatusValues must run first, because calculateGoal reads mealWaterIntake. A stored daily
     * goal that, after rounding, differs from the computed goal is taken as a manual override.
     */
    private void loadBaseValues(UserValues userValues)
    {
        weight = userValues.getWeight();
        gender = userValues.getGender();
        lifeStyleChoice = userValues.getLifeStyleChoice();

        goalWithoutWater = calculateGoalWithoutWater();
        goal = calculateGoal(goalWithoutWater);

        float outsideDailyGoal = roundCapacity(userValues.getDailyGoal());

        if (outsideDailyGoal != goal)
            manualGoal = outsideDailyGoal;
    }

    private void loadStatusValues(UserValues values)
    {
        mealWaterIntake           = roundCapacity(values.getMealWaterIntake());
        hotDayStatus              = values.getHotDayStatus();
        heightenedActivityStatus  = values.getHeightenedActivityStatus();
        hotDayValue               = roundCapacity(values.getHotDayValue());
        heightenedActivityValue   = roundCapacity(values.getHeightenedActivityValue());
    }

    /**
     * With an incomplete profile both goals drop to zero and any manual override is discarded.
     */
    private void recalculateGoals()
    {
        if (hasProfileParameters())
        {
            goalWithoutWater = calculateGoalWithoutWater();
            goal = calculateGoal(goalWithoutWater);
        }
        else
        {
            goal = goalWithoutWater = 0;
            manualGoal = null;
        }
    }

    /**
     * This is the inverse of addStatusModifier: a total of 3000 with an active 500 hot-day amount
     * stores 2500.
     */
    private float removeStatusModifier(float manualGoal)
    {   return Math.max(manualGoal - getStatusModifier(), 0);   }

    private float roundCapacity(float capacity)
    {   return Toolkit.roundCapacity(capacity, capacityUnit);   }

    /**
     * The unit is assigned first, so each roundCapacity call rounds for the new unit. The goals
     * are not converted here, because setUnits recomputes them afterwards.
     */
    private void setCapacityUnit(int capacityUnit)
    {
        this.capacityUnit = capacityUnit;
        hotDayValue = roundCapacity(UnitToolkit.recalculateCapacityTo(hotDayValue, capacityUnit)); //Rounds capacity
        heightenedActivityValue = roundCapacity(UnitToolkit.recalculateCapacityTo(heightenedActivityValue, capacityUnit));
        mealWaterIntake = roundCapacity(UnitToolkit.recalculateCapacityTo(mealWaterIntake, capacityUnit));

        if (manualGoal != null)
            manualGoal = roundCapacity(UnitToolkit.recalculateCapacityTo(manualGoal, capacityUnit));
    }

    private void setWeightUnit(int weightUnit)
    {
        this.weightUnit = weightUnit;

        if (weight != null)
            weight = UnitToolkit.recalculateWeightTo(weight, weightUnit);
    }

    /**
     * The weight unit is applied before the capacity unit, and goals are rebuilt once at the end,
     * even when neither unit changed.
     */
    public void setUnits(UnitSelectionEvent event)
    {
        int selectedWeightUnit = event.getWeightUnit();

        if (weightUnit != selectedWeightUnit)
            setWeightUnit(selectedWeightUnit);

        int selectedCapacityUnit = event.getCapacityUnit();

        if (capacityUnit != selectedCapacityUnit)
            setCapacityUnit(selectedCapacityUnit);

        recalculateGoals();
    }

    public float getCalculatedGoalTotal()
    {   return addStatusModifier(goal);   }

    public int getCapacityUnit()
    {   return capacityUnit;   }

    public float getDisplayGoal()
    {   return addStatusModifier(getGoal());   }

    public String getFormattedCalculatedGoalTotal()
    {   return UiToolkit.getShortFormattedDecimal(getCalculatedGoalTotal()); }

    public String getFormattedDisplayGoal()
    {   return UiToolkit.getShortFormattedDecimal(getDisplayGoal());   }

    /**
     * Returns null when the difference is exactly zero; otherwise it gives a sign, the absolute
     * amount and the liquid unit name, such as "+400" followed by the unit.
     */
    public String getFormattedGoalDifference()
    {
        float goalDifference = getGoalDifference();

        if (goalDifference == 0)
            return null;

        String modifierSign = goalDifference > 0 ? "+" : "-";

        return modifierSign + UiToolkit.getShortFormattedDecimal(Math.abs(goalDifference))
                + " " + UnitResources.getLiquidUnitName(capacityUnit);
    }

    public String getFormattedGoalWithoutWaterIntake()
    {   return UiToolkit.getShortFormattedDecimal(goalWithoutWater);   }

    public String getFormattedHeightenedActivityValue()
    {   return "+ " + UiToolkit.getShortFormattedDecimal(heightenedActivityStatus * heightenedActivityValue);   }

    public String getFormattedHotDayValue()
    {   return "+ " + UiToolkit.getShortFormattedDecimal(hotDayStatus * hotDayValue);   }

    public String getFormattedMealWaterIntake()
    {   return "- " + UiToolkit.getShortFormattedDecimal(mealWaterIntake);   }

    public String getFormattedWeightWithUnit()
    {   return weight != null ? UiToolkit.getShortFormattedDecimal(weight) + " " + UnitResources.getWeightUnitName(weightUnit) : null;   }

    public Integer getGender()
    {   return gender;   }

    /**
     * A manual override wins over the calculated goal; the status amounts are added on top by
     * getDisplayGoal.
     */
    public float getGoal()
    {   return manualGoal != null ? manualGoal : goal;   }

    public float getHeightenedActivityValue()
    {   return heightenedActivityValue;   }

    public float getHotDayValue()
    {   return hotDayValue;   }

    public Integer getLifeStyleChoice()
    {   return lifeStyleChoice;   }

    public float getMealWaterIntake()
    {   return mealWaterIntake;   }

    /**
     * Bit 1 marks a hot day and bit 2 heightened activity, so both together give 3.
     */
    int getParameterState()
    {
        int state = 0;

        if (isHotDay())
            state |= 1;

        if (isHeightenedActivity())
            state |= 2;

        return state;
    }

    public Float getWeight()
    {   return weight;   }

    public int getWeightUnit()
    {   return weightUnit;   }

    public boolean hasProfileParameters()
    {   return gender != null && weight != null && lifeStyleChoice != null;   }

    public void initWithDefaultValues()
    {
        UserValues defaultValues = new UserValues(weightUnit, capacityUnit);

        loadStatusValues(defaultValues);
    }

    /**
     * Status values are loaded before base values, because goal calculation reads the meal intake.
     */
    public void intiWithCurrentValues()
    {
        UserValues userValues = UserValues.getInstance();

        loadStatusValues(userValues);
        loadBaseValues(userValues);
    }

    public boolean isHeightenedActivity()
    {   return heightenedActivityStatus == 1;   }

    public boolean isHotDay()
    {   return hotDayStatus == 1;   }

    /**
     * The amounts are set from millilitre defaults converted to the current unit, and both
     * statuses come from Toolkit.checkFlag on a zero state with bits 1 and 2.
     */
    public void resetGoalData()
    {
        manualGoal = null;

        hotDayValue = UnitToolkit.getMlCapacityValueForUnit(500, capacityUnit);
        heightenedActivityValue = UnitToolkit.getMlCapacityValueForUnit(500, capacityUnit);
        mealWaterIntake = UnitToolkit.getMlCapacityValueForUnit(600, capacityUnit);

        hotDayStatus = Toolkit.checkFlag(0, 1) ? 1 : 0;
        heightenedActivityStatus = Toolkit.checkFlag(0, 2) ? 1 : 0;

        recalculateGoals();
    }

    public void setGender(int gender)
    {
        this.gender = gender;

        recalculateGoals();
    }

    public void setHeightenedActivity(float heightenedActivityValue, boolean heightenedActivityStatus)
    {
        this.heightenedActivityStatus = heightenedActivityStatus ? 1 : 0;
        this.heightenedActivityValue = roundCapacity(heightenedActivityValue);

        recalculateGoals();
    }

    public void setHotDay(float hotDayValue, boolean hotDayStatus)
    {
        this.hotDayStatus = hotDayStatus ? 1 : 0;
        this.hotDayValue = roundCapacity(hotDayValue);

        recalculateGoals();
    }

    public void setLifeStyleChoice(int lifeStyleChoice)
    {
        this.lifeStyleChoice = lifeStyleChoice;

        recalculateGoals();
    }

    /**
     * No recalculation runs here; the override only changes what getGoal and the goal difference
     * report.
     */
    public void setManualGoal(float totalGoal)
    {   manualGoal = roundCapacity(removeStatusModifier(totalGoal));   }

    public void setMealWaterIntake(float mealWaterIntake)
    {
        // Intake is capped at the goal before meal water, so the calculated goal cannot go below
        // zero.
        this.mealWaterIntake = roundCapacity(Math.min(mealWaterIntake, goalWithoutWater));

        recalculateGoals();
    }

    public void setWeight(Float weight)
    {
        this.weight = weight;

        recalculateGoals();
    }

    public static final Parcelable.Creator<CalculatorData> CREATOR = new Parcelable.Creator<CalculatorData>()
    {
        @Override
        public CalculatorData createFromParcel(Parcel in)
        {   return new CalculatorData(in);   }

        @Override
        public CalculatorData[] newArray(int size)
        {   return new CalculatorData[size];   }
    };

    @Override
    public int describeContents()
    {   return 0;   }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(weightUnit);
        dest.writeInt(capacityUnit);
        dest.writeValue(gender);
        dest.writeValue(lifeStyleChoice);
        dest.writeValue(weight);
        dest.writeInt(hotDayStatus);
        dest.writeInt(heightenedActivityStatus);
        dest.writeFloat(hotDayValue);
        dest.writeFloat(heightenedActivityValue);
        dest.writeFloat(mealWaterIntake);
        dest.writeValue(manualGoal);
        dest.writeFloat(goalWithoutWater);
        dest.writeFloat(goal);
    }

    protected CalculatorData(Parcel in)
    {
        weightUnit = in.readInt();
        capacityUnit = in.readInt();
        gender = (Integer) in.readValue(Integer.class.getClassLoader());
        lifeStyleChoice = (Integer) in.readValue(Integer.class.getClassLoader());
        weight = (Float) in.readValue(Float.class.getClassLoader());
        hotDayStatus = in.readInt();
        heightenedActivityStatus = in.readInt();
        hotDayValue = in.readFloat();
        heightenedActivityValue = in.readFloat();
        mealWaterIntake = in.readFloat();
        manualGoal = (Float) in.readValue(Float.class.getClassLoader());
        goalWithoutWater = in.readFloat();
        goal = in.readFloat();
    }
}
