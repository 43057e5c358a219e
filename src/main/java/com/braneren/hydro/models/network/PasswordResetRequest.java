/*
 * Hub request that asks for a password reset for one email address. The email is wrapped in a
 * nested PasswordResetData, so the Gson-exposed body carries it as a sub-object. send() hands the
 * request to HubClient.resetPassword, and getProgressLabel supplies the string resource shown
 * while it runs. Both classes are Parcelable, and each reads its fields back in the exact order it
 * wrote them.
 */
package com.braneren.hydro.models.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.R;
import com.braneren.hydro.managers.network.HubClient;
import com.google.gson.annotations.Expose;

public class PasswordResetRequest extends HubRequest
{
    @SuppressWarnings({"unused", "RedundantSuppression"})
    public static final Parcelable.Creator<PasswordResetRequest> CREATOR = new Parcelable.Creator<PasswordResetRequest>()
    {
        @Override
        public PasswordResetRequest createFromParcel(Parcel in)
        {
            return new PasswordResetRequest(in);
        }


        @Override
        public PasswordResetRequest[] newArray(int size)
        {
            return new PasswordResetRequest[size];
        }
    };


    @Expose
    @SuppressWarnings("FieldCanBeLocal")
    private PasswordResetData passwordReset;


    public PasswordResetRequest(String email)
    {
        passwordReset = new PasswordResetData(email);
    }


    @Override
    public Integer getProgressLabel()
    {
        return R.string.hub_password_reset_progress;
    }


    @Override
    public void send()
    {
        HubClient.resetPassword(this);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Superclass state goes first, and the Parcel constructor calls super(in) before reading
        // passwordReset, so the two orders must stay in step.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(passwordReset, flags);
    }

    protected PasswordResetRequest(Parcel in)
    {
        super(in);
        // PasswordResetData's class loader lets readParcelable find that class's CREATOR.
        passwordReset = in.readParcelable(PasswordResetData.class.getClassLoader());
    }


    /**
     * Carries only the email; it is both the Gson payload and a Parcelable of a single string.
     */
    static class PasswordResetData implements Parcelable
    {
        @SuppressWarnings({"unused", "RedundantSuppression"})
        public static final Parcelable.Creator<PasswordResetData> CREATOR = new Parcelable.Creator<PasswordResetData>()
        {
            @Override
            public PasswordResetData createFromParcel(Parcel in)
            {
                return new PasswordResetData(in);
            }


            @Override
            public PasswordResetData[] newArray(int size)
            {
                return new PasswordResetData[size];
            }
        };


        @Expose
        @SuppressWarnings("FieldCanBeLocal")
        private final String email;


        PasswordResetData(String email)
        {
            this.email = email;
        }


        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(email);
        }

        protected PasswordResetData(Parcel in)
        {
            email = in.readString();
        }
    }
}
