/*
 * Registration reply that extends the access data with a loginRequired flag from the server JSON.
 * While the flag is set, getToken and getUserId return null instead of the inherited values.
 * Callers should therefore check isLoginRequired, or a null token, before treating the user as
 * signed in.
 */
package com.braneren.hydro.models.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class RegistrationResponse extends AccessData
{
    public static final Parcelable.Creator<RegistrationResponse> CREATOR = new Parcelable.Creator<RegistrationResponse>()
    {
        @Override
        public RegistrationResponse createFromParcel(Parcel source) {return new RegistrationResponse(source);}

        @Override
        public RegistrationResponse[] newArray(int size) {return new RegistrationResponse[size];}
    };


    @Expose
    private boolean loginRequired;


    public RegistrationResponse() {}


    // TOKEN/ID ARE WITHHELD WHILE A LOGIN IS STILL REQUIRED
    @Override
    public String getToken() {return !loginRequired ? super.getToken() : null;}
    @Override
    public Long getUserId() {return !loginRequired ? super.getUserId() : null;}
    public boolean isLoginRequired() {return loginRequired;}


    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        // The boolean travels as one byte, 1 or 0, after the superclass fields; the Parcel
        // constructor reads it last and treats any non-zero byte as true.
        dest.writeByte(loginRequired ? (byte) 1 : (byte) 0);
    }

    protected RegistrationResponse(Parcel in)
    {
        super(in);
        loginRequired = in.readByte() != 0;
    }
}
