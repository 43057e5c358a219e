/*
 * Deserializes old saved objects by rewriting class descriptors as they are read. When the
 * recorded class name ends with one of the known simple names, the descriptor of the matching
 * class in the legacy models package is used instead, so data written under another package or
 * class name still loads. Names that match nothing keep the descriptor read from the stream.
 */
package com.braneren.hydro.toolkits;

import com.braneren.hydro.models.legacy.LegacyUserDefaults;
import com.braneren.hydro.models.legacy.LegacyUserValues;
import com.braneren.hydro.models.legacy.SerializableData;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

class LegacyObjectInputStream extends ObjectInputStream {
    public LegacyObjectInputStream() throws IOException { }
    private Class<?> getOverrideClass(String name) {
        // Matching is by suffix with a leading dot. A name ending in .UserValues maps to
        // LegacyUserValues whatever package it was saved under.
        if (name.endsWith(".UserValues") || name.endsWith(".LegacyUserValues")) {
            return LegacyUserValues.class;
        }
        else if (name.endsWith(".UserDefaults") || name.endsWith(".LegacyUserDefaults")) {
            return LegacyUserDefaults.class;
        }
        else if (name.endsWith(".SerializableData")) {
            return SerializableData.class;
        }
        else {
            return null;
        }
    }
    @Override
    protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
        ObjectStreamClass resultClassDescriptor = super.readClassDescriptor();
        Class<?> localClass = getOverrideClass(resultClassDescriptor.getName());
        if (localClass != null) {
            resultClassDescriptor = ObjectStreamClass.lookup(localClass);
        }
        return resultClassDescriptor;
    }
    public LegacyObjectInputStream(InputStream in) throws IOException {
        super(in);
    }
}
