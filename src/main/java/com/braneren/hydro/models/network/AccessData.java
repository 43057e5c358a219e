/*
 * Holds the user id, token and email the hub returns for an account, on top of the common hub
 * response, and writes these three fields to a Parcel.
 */
package com.braneren.hydro.models.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

abstract public class AccessData extends HubResponse implements Parcelable
{
    @Expose private Long userId;
    @Expose private String token;
    @Expose protected String email;


    AccessData() {}


    public String getEmail()
    {
        return email;
    }


    public String getToken()
    {
        return token;
    }


    public Long getUserId()
    {
        return userId;
    }


    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public void writeToParcel( Parcel out, @SuppressWarnings( "unused" ) int flags )
    {
        out.writeValue( userId );
        out.writeString( token );
        out.writeString( email );
    }


    /**
     * Reads in the exact order writeToParcel writes: the id as a nullable boxed value, then token,
     * then email; changing one side alone shifts every later field.
     */
    protected AccessData( Parcel in )
    {
        userId = (Long) in.readValue( Long.class.getClassLoader() );
        token = in.readString();
        email = in.readString();
    }
}
