package com.braneren.hydro.models.confirmations;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.R;

/**
 * Asked before dynamic water is switched on for a device below the minimum requirements. Only a
 * confirmation is posted.
 */
public class WaterHardwareOverrideConfirmation extends DialogConfirmation
{
    public WaterHardwareOverrideConfirmation() { super(R.string.dialog_title_warning, R.string.settings_dynamic_water_warning); }

    /*
    Parcelable
    */
    public static final Parcelable.Creator<WaterHardwareOverrideConfirmation> CREATOR = new Parcelable.Creator<WaterHardwareOverrideConfirmation>()
    {
        @Override
        public WaterHardwareOverrideConfirmation createFromParcel(Parcel parcel) { return new WaterHardwareOverrideConfirmation(parcel); }

        @Override
        public WaterHardwareOverrideConfirmation[] newArray(int size) { return new WaterHardwareOverrideConfirmation[size]; }
    };

    protected WaterHardwareOverrideConfirmation(Parcel parcel) { super(parcel); }
}
