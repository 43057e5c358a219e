package com.braneren.hydro.toolkits;

import android.util.Patterns;

/**
 * Field checks of the hub access forms, made before any request is sent.
 */
public class Validator {

    /**
     * The shortest password accepted; the same number is shown in the hub_password_error text.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }
}
