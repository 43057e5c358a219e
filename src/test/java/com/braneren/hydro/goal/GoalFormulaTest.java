package com.braneren.hydro.goal;

import static org.junit.Assert.assertEquals;

import com.braneren.hydro.models.CalculatorData;
import com.braneren.hydro.models.events.UnitSelectionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The goal formula's branches: rate by gender and lifestyle, pregnancy and breast-feeding extras,
 * meal water (capped by the goal), rounding to 50 ml or to whole ounces, the extras and a manual goal.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalFormulaTest {

    /** A new calculator with the default extras (600 ml meal water, 500 ml hot day and activity). */
    private static CalculatorData profile(int capacityUnit, int gender, int lifestyle, float kg) {
        CalculatorData data = new CalculatorData(1, capacityUnit);
        data.initWithDefaultValues();
        data.setGender(gender);
        data.setLifeStyleChoice(lifestyle);
        data.setWeight(kg);
        return data;
    }

    @Test
    public void rateFollowsGenderAndLifestyle() {
        // 65 kg = 143.3 lb; female active 0.55 -> 78.8 oz = 2331 ml -> 2350 - 600 meal water
        assertEquals(1750f, profile(0, 1, 0, 65f).getDisplayGoal(), 0f);
        // male active 0.65 -> 2755 ml -> 2750 - 600; male passive 0.5 -> 2119 -> 2100 - 600
        assertEquals(2150f, profile(0, 0, 0, 65f).getDisplayGoal(), 0f);
        assertEquals(1500f, profile(0, 0, 1, 65f).getDisplayGoal(), 0f);
        // female passive 0.45 -> 1907 ml -> 1900 - 600
        assertEquals(1300f, profile(0, 1, 1, 65f).getDisplayGoal(), 0f);
    }

    @Test
    public void pregnancyAndBreastFeedingAddTheirWater() {
        // 2331 + 750 -> 3100 - 600; 2331 + 700 -> 3050 - 600
        assertEquals(2500f, profile(0, 2, 0, 65f).getDisplayGoal(), 0f);
        assertEquals(2450f, profile(0, 3, 0, 65f).getDisplayGoal(), 0f);
    }

    @Test
    public void mealWaterIsTakenOffAndCappedAtTheGoal() {
        CalculatorData data = profile(0, 1, 0, 65f);
        data.setMealWaterIntake(0f);
        assertEquals(2350f, data.getDisplayGoal(), 0f);
        data.setMealWaterIntake(5000f);
        assertEquals(2350f, data.getMealWaterIntake(), 0f);
        assertEquals(0f, data.getDisplayGoal(), 0f);
    }

    @Test
    public void ouncesRoundToWholeUnitsAndPoundsAreNotConverted() {
        // 78.8 oz -> 79, meal water 600 ml = 20.3 oz -> 20
        assertEquals(59f, profile(1, 1, 0, 65f).getDisplayGoal(), 0f);
        CalculatorData pounds = new CalculatorData(2, 0);
        pounds.initWithDefaultValues();
        pounds.setGender(1);
        pounds.setLifeStyleChoice(0);
        pounds.setWeight(143.3f);
        assertEquals(1750f, pounds.getDisplayGoal(), 0f);
    }

    @Test
    public void extrasAreAddedAndAManualGoalIsKeptWithoutThem() {
        CalculatorData data = profile(0, 1, 0, 65f);
        data.setHotDay(500f, true);
        data.setHeightenedActivity(320f, true);
        // 320 rounds to 300
        assertEquals(2550f, data.getDisplayGoal(), 0f);
        data.setManualGoal(3000f);
        assertEquals(2200f, data.getGoal(), 0f);
        assertEquals(3000f, data.getDisplayGoal(), 0f);
        assertEquals(2550f, data.getCalculatedGoalTotal(), 0f);
    }

    @Test
    public void switchingUnitsConvertsTheValues() {
        CalculatorData data = profile(0, 1, 0, 65f);
        data.setUnits(new UnitSelectionEvent(3, null, 2, 1));
        assertEquals(143.3f, data.getWeight(), 0.01f);
        assertEquals(20f, data.getMealWaterIntake(), 0f);
        assertEquals(59f, data.getDisplayGoal(), 0f);
    }
}
