package com.braneren.hydro.models.legacy;

/**
 * DON'T CHANGE THIS CLASS!
 * exclusiv only for extracting data from legacy preferences
 */
public class LegacyUserDefaults extends SerializableData
{
    /**
     * Must match the value in stored data, or reading the legacy preferences fails.
     */
    private static final long serialVersionUID = 139561569023280930L;
}
