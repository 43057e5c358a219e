package com.braneren.hydro.models.confirmations;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.R;

/**
 * Offer of the pro app, shown by GetProDialog. Confirming it leads to the pro app's store page.
 */
public class GetProConfirmation extends DialogConfirmation
{
    public GetProConfirmation() { super(R.string.get_pro_version, R.string.get_pro_message); }

    /*
    Parcelable
    */
    public static final Parcelable.Creator<GetProConfirmation> CREATOR = new Parcelable.Creator<GetProConfirmation>()
    {
        @Override
        public GetProConfirmation createFromParcel(Parcel parcel) { return new GetProConfirmation(parcel); }

        @Override
        public GetProConfirmation[] newArray(int size) { return new GetProConfirmation[size]; }
    };

    protected GetProConfirmation(Parcel parcel) { super(parcel); }
}
