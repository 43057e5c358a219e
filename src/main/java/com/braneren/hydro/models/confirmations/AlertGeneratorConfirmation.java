/*
 * Confirmation that adds no fields to DialogConfirmation, so parceling it writes and reads only
 * the superclass state, and it is rebuilt through CREATOR.
 */
package com.braneren.hydro.models.confirmations;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.R;

/**
 * Asks before the alert generator replaces the existing alerts. Only a confirmation is posted.
 */
public class AlertGeneratorConfirmation extends DialogConfirmation {

    public AlertGeneratorConfirmation() {
        super(R.string.alert_generator_confirmation);
    }

    /**
     * Writes nothing beyond the superclass; a field added here would also have to be read back in
     * the parcel constructor, in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected AlertGeneratorConfirmation(Parcel in) {
        super(in);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild the confirmation through the protected
     * parcel constructor.
     */
    public static final Parcelable.Creator<AlertGeneratorConfirmation> CREATOR = new Parcelable.Creator<AlertGeneratorConfirmation>() {
        @Override
        public AlertGeneratorConfirmation createFromParcel(Parcel source) {
            return new AlertGeneratorConfirmation(source);
        }

        @Override
        public AlertGeneratorConfirmation[] newArray(int size) {
            return new AlertGeneratorConfirmation[size];
        }
    };

}
