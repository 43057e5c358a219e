/*
 * Base for every hub request: it builds the auth block on creation and writes that block to a
 * Parcel first, so subclasses append their own fields after calling the superclass.
 */
package com.braneren.hydro.models.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.models.events.ProgressDialogEvent;
import com.braneren.hydro.toolkits.EventBusToolkit;
import com.google.gson.annotations.Expose;

abstract public class HubRequest implements Parcelable
{
    @Expose private final HubAuth auth;


    public HubRequest()
    {
        auth = new HubAuth();
    }


    /**
     * Null means no progress dialog; a subclass returns a string resource id to get one.
     */
    protected Integer getProgressLabel()
    {
        return null;
    }


    public void requestProgressDialog()
    {
        Integer resId = getProgressLabel();

        if( resId != null )
            EventBusToolkit.postSticky( new ProgressDialogEvent( resId ) );
    }


    abstract public void send();


    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public void writeToParcel( Parcel out, @SuppressWarnings( "unused" ) int flags )
    {
        out.writeParcelable( this.auth, flags );
    }


    /**
     * Subclass Parcel constructors must call this first, to match the order of writeToParcel.
     */
    protected HubRequest( Parcel in )
    {
        this.auth = in.readParcelable( HubAuth.class.getClassLoader() );
    }

}
