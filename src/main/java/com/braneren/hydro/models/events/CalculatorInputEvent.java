/*
 * Immutable event carrying an int mode, a float value and a flag for adding the value every day.
 * The meaning of each mode value is set by the code that posts and reads the event.
 */
package com.braneren.hydro.models.events;

public class CalculatorInputEvent
{
    private final int mode;
    private final float value;
    private final boolean addEveryday;
    
    public CalculatorInputEvent(int mode, float value, boolean addEveryday)
    {
        this.mode = mode;
        this.value = value;
        this.addEveryday = addEveryday;
    }
    
    public int getMode() { return mode; }
    
    public float getValue() { return value; }
    
    public boolean isAddEveryday() { return addEveryday; }
}
