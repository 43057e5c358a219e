/*
 * Immutable event carrying the chosen weight unit and capacity unit as int codes. It also holds a
 * mode that listeners test with isMode, and a Parcelable of extras passed through from the
 * requester.
 */
package com.braneren.hydro.models.events;

import android.os.Parcelable;

public class UnitSelectionEvent
{
    private final int mode;
    /**
     * Stored as given; the event neither inspects nor copies these extras.
     */
    private final Parcelable extras;
    private final int weightUnit;
    private final int capacityUnit;
    
    public UnitSelectionEvent(int mode, Parcelable extras, int weightUnit, int capacityUnit)
    {
        this.mode = mode;
        this.extras = extras;
        this.weightUnit = weightUnit;
        this.capacityUnit = capacityUnit;
    }
    
    public int getCapacityUnit() { return capacityUnit; }
    
    public Parcelable getExtras() { return extras; }
    
    public int getWeightUnit() { return weightUnit; }
    
    public boolean isMode(int mode) { return this.mode == mode; }
}
