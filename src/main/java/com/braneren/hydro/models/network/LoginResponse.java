/*
 * Login reply model that holds the same access data as AccessData and adds no fields of its own.
 * Parceling defers wholly to the superclass, and CREATOR rebuilds instances through the protected
 * Parcel constructor, which reads in the order AccessData wrote.
 */
package com.braneren.hydro.models.network;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginResponse extends AccessData
{
    /**
     * Required field for {@link android.os.Parcelable} objects.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    public static final Parcelable.Creator<LoginResponse> CREATOR = new Parcelable.Creator<LoginResponse>()
    {
        public LoginResponse createFromParcel(Parcel in) {return new LoginResponse(in);}
        public LoginResponse[] newArray(int size) {return new LoginResponse[size];}
    };


    public LoginResponse() {}


    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
    }

    protected LoginResponse(Parcel in) {super(in);}
}
