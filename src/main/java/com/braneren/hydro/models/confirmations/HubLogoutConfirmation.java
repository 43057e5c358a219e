/*
 * Models a warning confirmation for logging out of the hub, built from a title and a message
 * string resource. The public constructor also sets the inherited postOnRefuse flag to true. The
 * class has no fields of its own, so Parcel writing and reading both go through
 * DialogConfirmation.
 */
package com.braneren.hydro.models.confirmations;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.R;

public class HubLogoutConfirmation extends DialogConfirmation
{
    public HubLogoutConfirmation()
    {
        super(R.string.dialog_title_warning, R.string.hub_logout_upload);
        // Only the public constructor sets this flag; the Parcel constructor below sets nothing
        // itself and leaves all restoring to the parent.
        postOnRefuse = true;
    }
    
    /*
    Parcelable
    */
    public static final Parcelable.Creator<HubLogoutConfirmation> CREATOR = new Parcelable.Creator<HubLogoutConfirmation>()
    {
        @Override
        public HubLogoutConfirmation createFromParcel(Parcel parcel) { return new HubLogoutConfirmation(parcel); }
        
        @Override
        public HubLogoutConfirmation[] newArray(int size) { return new HubLogoutConfirmation[size]; }
    };
    
    @Override
    public int describeContents() { return 0; }
    
    @Override
    public void writeToParcel(Parcel parcel, int flags) { super.writeToParcel(parcel, flags); }
    
    protected HubLogoutConfirmation(Parcel parcel) { super(parcel); }
}
