/*
 * Marker event with no fields, inheriting StickyEvent's validity flag.
 */
package com.braneren.hydro.models.events;

public class DataChangedEvent extends StickyEvent { }
