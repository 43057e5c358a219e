package com.braneren.hydro.toolkits;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Base64 with the standard alphabet and padding. Decoding skips line breaks, which older encoders
 * wrote every 76 characters.
 */
public class ToolBase64 {

    public static String encodeBytes(byte[] source) {
        return Base64.encodeToString(source, Base64.NO_WRAP);
    }

    public static byte[] decode(String source) {
        return Base64.decode(source, Base64.DEFAULT);
    }

    /**
     * Reads a serialized object, mapping legacy class names to the current legacy models.
     */
    public static Object decodeToObject(String encodedObject) throws IOException, ClassNotFoundException {
        try (ObjectInputStream inputStream = new LegacyObjectInputStream(new ByteArrayInputStream(decode(encodedObject)))) {
            return inputStream.readObject();
        }
    }
}
