/*
 * Hub request that submits a new account. It wraps an AccessRequest as the exposed registration
 * body, sends itself through HubClient.register, and names a progress string resource. Parceling
 * writes the superclass state and then the AccessRequest, and the Parcel constructor reads them
 * back in that order.
 */
package com.braneren.hydro.models.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.R;
import com.braneren.hydro.managers.network.HubClient;
import com.google.gson.annotations.Expose;

public class RegistrationRequest extends HubRequest
{
    @SuppressWarnings({"unused", "RedundantSuppression"})
    public static final Parcelable.Creator<RegistrationRequest> CREATOR = new Parcelable.Creator<RegistrationRequest>()
    {
        @Override
        public RegistrationRequest createFromParcel(Parcel in)
        {
            return new RegistrationRequest(in);
        }


        @Override
        public RegistrationRequest[] newArray(int size)
        {
            return new RegistrationRequest[size];
        }
    };


    @Expose
    @SuppressWarnings("FieldCanBeLocal")
    private final AccessRequest registration;


    public RegistrationRequest(AccessRequest registration)
    {
        this.registration = registration;
    }


    @Override
    protected Integer getProgressLabel()
    {
        return R.string.hub_registration_progress;
    }


    @Override
    public void send()
    {
        HubClient.register(this);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(registration, 0);
    }

    protected RegistrationRequest(Parcel in)
    {
        super(in);
        // AccessRequest's class loader lets readParcelable locate its CREATOR; this read must come
        // after super(in) to match writeToParcel.
        registration = in.readParcelable(AccessRequest.class.getClassLoader());
    }
}
