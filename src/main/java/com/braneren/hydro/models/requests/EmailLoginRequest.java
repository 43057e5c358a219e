/*
 * Carries registration credentials as a DialogConfirmation, so they travel with the terms dialog
 * through a Parcel. writeToParcel writes the superclass state first, then the e-mail and the
 * password, and the parcel constructor reads them back in that same order.
 */
package com.braneren.hydro.models.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.models.confirmations.DialogConfirmation;

/**
 * E-mail and password of a registration, carried through the terms dialog and posted back once
 * the terms are accepted.
 */
public class EmailLoginRequest extends DialogConfirmation {

    /**
     * Parcelable needs this static CREATOR to rebuild the request through the protected parcel
     * constructor.
     */
    public static final Parcelable.Creator<EmailLoginRequest> CREATOR = new Parcelable.Creator<EmailLoginRequest>() {
        @Override
        public EmailLoginRequest createFromParcel(Parcel in) {
            return new EmailLoginRequest(in);
        }

        @Override
        public EmailLoginRequest[] newArray(int size) {
            return new EmailLoginRequest[size];
        }
    };

    /**
     * Final: set once, by either constructor, and never changed.
     */
    private final String email;
    private final String password;

    public EmailLoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    /* Parcelable Methods */

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The superclass state goes first because the parcel constructor calls super(source)
        // before reading the two strings.
        super.writeToParcel(parcel, flags);
        // The e-mail is written before the password; swapping these writes without swapping the
        // reads below would swap the two values.
        parcel.writeString(email);
        parcel.writeString(password);
    }

    protected EmailLoginRequest(Parcel source) {
        super(source);
        email = source.readString();
        password = source.readString();
    }
}
