/*
 * Confirmation dialog data for removing an alert, with fixed title and text resources and the
 * Alert to remove. It parcels the base dialog fields first and then the alert.
 */
package com.braneren.hydro.models.confirmations;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.R;
import com.braneren.hydro.models.Alert;

public class AlertRemovalConfirmation extends DialogConfirmation {

    private final Alert alert;

    public AlertRemovalConfirmation(Alert alert) {
        super(R.string.alert_remove_title, R.string.alert_remove_text);
        this.alert = alert;
    }

    public Alert getAlert() {
        return alert;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.alert, flags);
    }

    /**
     * Restores the base fields before the alert, matching writeToParcel; the Alert class loader is
     * passed so the nested Parcelable can be rebuilt.
     */
    protected AlertRemovalConfirmation(Parcel in) {
        super(in);
        this.alert = in.readParcelable(Alert.class.getClassLoader());
    }

    public static final Parcelable.Creator<AlertRemovalConfirmation> CREATOR = new Parcelable.Creator<AlertRemovalConfirmation>() {
        @Override
        public AlertRemovalConfirmation createFromParcel(Parcel source) {
            return new AlertRemovalConfirmation(source);
        }

        @Override
        public AlertRemovalConfirmation[] newArray(int size) {
            return new AlertRemovalConfirmation[size];
        }
    };

}
