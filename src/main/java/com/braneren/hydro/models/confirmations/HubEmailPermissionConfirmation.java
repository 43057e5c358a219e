/*
 * Error dialog data reporting a missing hub email permission, carrying an int mode chosen by the
 * caller. The mode is exposed both as a public final field and through getMode. It is parcelled
 * after the base fields and read back in the same order.
 */
package com.braneren.hydro.models.confirmations;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.R;

public class HubEmailPermissionConfirmation extends DialogConfirmation {

    public final int mode;

    public HubEmailPermissionConfirmation(int mode) {
        super(R.string.dialog_title_error, R.string.hub_missing_email_permission);
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.mode);
    }

    protected HubEmailPermissionConfirmation(Parcel in) {
        super(in);
        this.mode = in.readInt();
    }

    public static final Parcelable.Creator<HubEmailPermissionConfirmation> CREATOR = new Parcelable.Creator<HubEmailPermissionConfirmation>() {
        @Override
        public HubEmailPermissionConfirmation createFromParcel(Parcel source) {
            return new HubEmailPermissionConfirmation(source);
        }

        @Override
        public HubEmailPermissionConfirmation[] newArray(int size) {
            return new HubEmailPermissionConfirmation[size];
        }
    };

}
