package com.braneren.hydro.models.legacy;

import com.braneren.hydro.toolkits.ToolBase64;

import java.io.Serializable;

/**
 * DO NOT CHANGE ANYTHING IN THIS CLASS!
 * exclusiv only for extracting data from legacy preferences
 */
public class SerializableData implements Cloneable, Serializable
{
    /**
     * Part of the stored serialized form; must not change.
     */
    private static final long serialVersionUID = 4609904750114139701L;


    /**
     * Rebuilds the object from its stored string form. Any decode or class failure reaches the
     * caller as Exception.
     */
    static Object deserialize( String serializedData ) throws Exception
    {
        return ToolBase64.decodeToObject( serializedData );
    }
}
