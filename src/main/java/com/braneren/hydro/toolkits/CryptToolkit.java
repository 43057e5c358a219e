/*
 * Encrypts and decrypts strings with AES under one key derived inside the class: SHA-1 over a salt
 * built from fixed string parts, cut to 16 bytes. Encrypted output is Base64 text made by
 * ToolBase64, and decryption expects that same Base64 text back. On any failure the input string
 * is returned as it was given.
 */
package com.braneren.hydro.toolkits;

import android.annotation.SuppressLint;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptToolkit {

    private static final String PROTOCOL = "AES";

    /**
     * The encrypt flag picks both the input decoding (UTF-8 bytes or Base64) and the output
     * encoding, so the two directions are mirror images; any exception is logged and the argument
     * comes back unchanged.
     */
    private static String convert(final String key, final boolean encrypt) {
        try {
            final SecretKeySpec secretKey = generateCustomKey();
            final byte[] input = encrypt ? key.getBytes(StandardCharsets.UTF_8) : ToolBase64.decode(key);
            @SuppressLint("GetInstance") Cipher cipher = Cipher.getInstance(PROTOCOL);
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, secretKey);
            final byte[] output = cipher.doFinal(input);
            return encrypt ? ToolBase64.encodeBytes(output) : new String(output, StandardCharsets.UTF_8);
        } catch (final Exception exception) {
            Debug.printStackTrace(exception);
            return key;
        }
    }

    public static String decrypt(final String key) {
        return convert(key, false);
    }

    public static String encrypt(final String key) {
        return convert(key, true);
    }

    private static SecretKeySpec generateCustomKey() throws Exception {
        final byte[] saltBytes = getRawSalt().getBytes(StandardCharsets.UTF_8);
        @SuppressLint("GetInstance") final byte[] keyBytes = MessageDigest.getInstance("SHA-1").digest(saltBytes);
        // Only the first 16 of the 20 SHA-1 digest bytes are kept, giving a 128-bit AES key.
        return new SecretKeySpec(Arrays.copyOf(keyBytes, 16), PROTOCOL);
    }

    private static String getRawSalt() {
        final String saltPart1 = new StringBuilder("8sYvfPuWOwUsw6dT61EAjgzQMxbFMHKvC6Ah53sklTC37crtfB3StG54q75I").reverse().append("GGciHn0v8QGga6oCtoo2gtY9ghZ1ECERN7f0TpPR").toString();
        final long zero;
        // zero is drawn from 1 to 3129, so the division never divides by zero, and multiplying
        // then dividing by it stays within long range and cancels out, so the appended number and
        // hence the key are the same on every call.
        final String saltPart2 = "42.1*---/132"+ saltPart1 + "fg39fsdjlambxopq242-a[cb]" + 5261354l*(zero=(new Random().nextInt(3129)+1))*6353457l/zero + "%&39v0[p]==";
        return saltPart2;
    }
}
