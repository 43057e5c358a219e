/*
 * Empty event with no fields or supertype; only its type carries meaning.
 */
package com.braneren.hydro.models.events;

public class DynamicWaterStatusChangedEvent { }
