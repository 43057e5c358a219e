/*
 * Builds the login payload sent to the hub: either a provider token tagged with the hub's name for
 * that provider, or an email and password pair. Both constructors also capture the currently
 * stored user id. The object is written to and rebuilt from a Parcel, with the same field order on
 * both sides.
 */
package com.braneren.hydro.models.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.models.HubUser;
import com.google.gson.annotations.Expose;

public class AccessRequest implements Parcelable
{
    /**
     * Caller-side type codes; the token constructor maps FACEBOOK, GOOGLE_PLUS and HUAWEI to the
     * hub strings below, while the email type is set only by the email and password constructor.
     */
    public static final int TYPE_FACEBOOK    = 1;
    public static final int TYPE_GOOGLE_PLUS = 2;
    public static final int TYPE_EMAIL       = 3;
    public static final int TYPE_HUAWEI      = 4;

    private static final String HUB_TYPE_FACEBOOK     = "facebook";
    private static final String HUB_TYPE_GOOGLE_PLUS  = "google";
    private static final String HUB_TYPE_EMAIL        = "emailPass";
    private static final String HUB_TYPE_HUAWEI       = "huawei";

    @Expose private String    type;
    @Expose private String    token;
    @Expose private String    email;
    @Expose private String    password;
    @Expose private Long      userId;


    /**
     * Only the facebook, google and huawei codes set type and token; any other code, for example
     * 3, leaves both null and keeps just the user id.
     */
    public AccessRequest( int type, String token )
    {
        userId = HubUser.getUserId();

        if( type == TYPE_FACEBOOK )
        {
            this.type = HUB_TYPE_FACEBOOK;
            this.token = token;
        }
        else if( type == TYPE_GOOGLE_PLUS )
        {
            this.type = HUB_TYPE_GOOGLE_PLUS;
            this.token = token;
        }
        else if( type == TYPE_HUAWEI )
        {
            this.type = HUB_TYPE_HUAWEI;
            this.token = token;
        }
    }


    public AccessRequest( String email, String password )
    {
        this.type = HUB_TYPE_EMAIL;
        userId = HubUser.getUserId();
        this.email = email;
        this.password = password;
    }


    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public void writeToParcel( Parcel out, @SuppressWarnings( "unused" ) int flags )
    {
        out.writeString( type );
        out.writeString( token );
        out.writeString( email );
        out.writeString( password );
        out.writeValue( userId );
    }


    public static final Creator<AccessRequest> CREATOR = new Creator<AccessRequest>()
    {
        @Override
        public AccessRequest createFromParcel( Parcel in )
        {
            return new AccessRequest( in );
        }


        @Override
        public AccessRequest[] newArray( int size )
        {
            return new AccessRequest[ size ];
        }
    };


    /**
     * Field order mirrors writeToParcel; userId is read as a nullable value, so a missing id
     * survives the round trip as null.
     */
    protected AccessRequest( Parcel in )
    {
        type = in.readString();
        token = in.readString();
        email = in.readString();
        password = in.readString();
        userId = (Long) in.readValue( Long.class.getClassLoader() );
    }


}
