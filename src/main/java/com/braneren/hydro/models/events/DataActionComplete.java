/*
 * Base event holding only a success flag; its package-private constructor limits creation to code
 * in this package.
 */
package com.braneren.hydro.models.events;

public class DataActionComplete
{
    private final boolean success;
    
    DataActionComplete(boolean success) { this.success = success; }
    
    public boolean isSuccess() { return success; }
}
