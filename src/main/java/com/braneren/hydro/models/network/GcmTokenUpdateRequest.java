/*
 * Carries two push tokens to the hub, named gcm and huawei, on top of the inherited auth block.
 * Both are written to a Parcel after that block and read back in the same order.
 */
package com.braneren.hydro.models.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class GcmTokenUpdateRequest extends HubRequest
{
    @Expose private final String gcmToken;
    @Expose private final String huaweiToken;


    public GcmTokenUpdateRequest( String gcmToken, String huaweiToken )
    {
        this.gcmToken = gcmToken;
        this.huaweiToken = huaweiToken;
    }


    @Override
    public void send()
    {
    }


    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public void writeToParcel( Parcel out, int flags )
    {
        super.writeToParcel( out, flags );
        out.writeString( this.gcmToken );
        out.writeString( this.huaweiToken );
    }


    public static final Creator<GcmTokenUpdateRequest> CREATOR = new Creator<GcmTokenUpdateRequest>()
    {
        @Override
        public GcmTokenUpdateRequest createFromParcel( Parcel in )
        {
            return new GcmTokenUpdateRequest( in );
        }


        @Override
        public GcmTokenUpdateRequest[] newArray( int size )
        {
            return new GcmTokenUpdateRequest[ size ];
        }
    };


    /**
     * super(in) must run first because the auth block comes before the tokens; swapping the two
     * reads below would exchange the tokens.
     */
    protected GcmTokenUpdateRequest( Parcel in )
    {
        super( in );
        this.gcmToken = in.readString();
        this.huaweiToken = in.readString();
    }
}
