/*
 * DialogConfirmation carrying an int mode that can be passed through a Parcel. writeToParcel lets
 * the parent write its fields first and then appends mode. The Parcel constructor reads them back
 * in that same order, so changing one side without the other would misread the data.
 */
package com.braneren.hydro.models.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.models.confirmations.DialogConfirmation;

public class SocialLoginRequest extends DialogConfirmation {

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to make typed arrays.
     */
    public static final Parcelable.Creator<SocialLoginRequest> CREATOR = new Parcelable.Creator<SocialLoginRequest>() {
        @Override
        public SocialLoginRequest createFromParcel(Parcel in) {
            return new SocialLoginRequest(in);
        }

        @Override
        public SocialLoginRequest[] newArray(int size) {
            return new SocialLoginRequest[size];
        }
    };

    public final int mode;

    public SocialLoginRequest(int mode) {
        this.mode = mode;
    }

    /* Parcelable Methods */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        super.writeToParcel(parcel, flags);
        parcel.writeInt(mode);
    }

    protected SocialLoginRequest(Parcel source) {

        super(source);
        mode = source.readInt();
    }
}
