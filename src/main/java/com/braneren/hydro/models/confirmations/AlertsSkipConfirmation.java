/*
 * Confirmation dialog data with only a text resource and the default app-name title, with both
 * postOnCancel and postOnRefuse switched on. It adds no fields, so parcelling is done by the base
 * class alone and both flags come back from the base fields.
 */
package com.braneren.hydro.models.confirmations;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.R;

public class AlertsSkipConfirmation extends DialogConfirmation {

    public AlertsSkipConfirmation() {
        super(R.string.goal_alarm_confirmation);
        postOnCancel = postOnRefuse = true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected AlertsSkipConfirmation(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<AlertsSkipConfirmation> CREATOR = new Parcelable.Creator<AlertsSkipConfirmation>() {
        @Override
        public AlertsSkipConfirmation createFromParcel(Parcel source) {
            return new AlertsSkipConfirmation(source);
        }

        @Override
        public AlertsSkipConfirmation[] newArray(int size) {
            return new AlertsSkipConfirmation[size];
        }
    };

}
