/*
 * Models the settings logout confirmation by passing a title and a text resource to
 * DialogConfirmation. It adds no state, so writeToParcel and the Parcel constructor both delegate
 * to the parent, and CREATOR rebuilds instances through that protected constructor.
 */
package com.braneren.hydro.models.confirmations;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.R;

public class LogoutConfirmation extends DialogConfirmation
{
    /**
     * Unlike HubLogoutConfirmation, this constructor does not touch postOnRefuse.
     */
    public LogoutConfirmation() { super(R.string.settings_logout, R.string.settings_logout_text); }
    
    /*
    Parcelable
    */
    public static final Parcelable.Creator<LogoutConfirmation> CREATOR = new Parcelable.Creator<LogoutConfirmation>()
    {
        @Override
        public LogoutConfirmation createFromParcel(Parcel parcel) { return new LogoutConfirmation(parcel); }
        
        @Override
        public LogoutConfirmation[] newArray(int size) { return new LogoutConfirmation[size]; }
    };
    
    @Override
    public int describeContents() { return 0; }
    
    @Override
    public void writeToParcel(Parcel parcel, int flags) { super.writeToParcel(parcel, flags); }
    
    protected LogoutConfirmation(Parcel parcel) { super(parcel); }
}
