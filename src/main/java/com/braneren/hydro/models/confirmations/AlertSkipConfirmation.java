/*
 * Confirmation dialog data for skipping one alert entry. It uses the base defaults, so the title
 * is the app name. Its text comes from a string resource formatted with the entry's time rather
 * than from stored text. The entry is parcelled after the base fields and read back in the same
 * order.
 */
package com.braneren.hydro.models.confirmations;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.R;
import com.braneren.hydro.models.AlertEntry;

public class AlertSkipConfirmation extends DialogConfirmation {

    private final AlertEntry alertEntry;

    public AlertSkipConfirmation(AlertEntry alertEntry) {
        this.alertEntry = alertEntry;
    }

    public AlertEntry getAlertEntry() {
        return alertEntry;
    }

    /**
     * Replaces the base lookup completely, so text or textRes are never consulted here; alertEntry
     * must be non-null.
     */
    @Override
    public String getText(Context context) {
        return context.getString(R.string.alert_skip_confirmation, alertEntry.getTime());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.alertEntry, flags);
    }

    protected AlertSkipConfirmation(Parcel in) {
        super(in);
        this.alertEntry = in.readParcelable(AlertEntry.class.getClassLoader());
    }

    public static final Parcelable.Creator<AlertSkipConfirmation> CREATOR = new Parcelable.Creator<AlertSkipConfirmation>() {
        @Override
        public AlertSkipConfirmation createFromParcel(Parcel source) {
            return new AlertSkipConfirmation(source);
        }

        @Override
        public AlertSkipConfirmation[] newArray(int size) {
            return new AlertSkipConfirmation[size];
        }
    };

}
