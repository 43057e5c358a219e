/*
 * Pairs the inherited auth block with an access request, asks for the login progress text, and is
 * parceled with auth first and the access request second.
 */
package com.braneren.hydro.models.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.R;
import com.braneren.hydro.managers.network.HubClient;
import com.google.gson.annotations.Expose;

/**
 * Hub request carrying the login data, sent through the HubClient.
 *
 * @see HubClient
 */
public class LoginRequest extends HubRequest
{
    @Expose private final AccessRequest login;


    public LoginRequest( AccessRequest login )
    {
        this.login = login;
    }


    /**
     * Overriding this makes requestProgressDialog post a progress event, which the base class
     * skips.
     */
    @Override
    protected Integer getProgressLabel()
    {
        return R.string.hub_login_progress;
    }


    @Override
    public void send()
    {
        HubClient.login( this );
    }


    @Override
    public void writeToParcel( Parcel out, int flags )
    {
        super.writeToParcel( out, flags );
        out.writeParcelable( this.login, flags );
    }


    public static final Parcelable.Creator<LoginRequest> CREATOR = new Parcelable.Creator<LoginRequest>()
    {
        @Override
        public LoginRequest createFromParcel( Parcel in )
        {
            return new LoginRequest( in );
        }


        @Override
        public LoginRequest[] newArray( int size )
        {
            return new LoginRequest[ size ];
        }
    };


    /**
     * super(in) reads the auth block first; the access request follows because writeToParcel
     * writes it second, and it is rebuilt through AccessRequest.CREATOR.
     */
    protected LoginRequest( Parcel in )
    {
        super( in );
        this.login = in.readParcelable( AccessRequest.class.getClassLoader() );
    }


}
