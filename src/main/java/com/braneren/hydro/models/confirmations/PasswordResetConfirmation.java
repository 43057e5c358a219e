/*
 * Models a warning that asks the user to confirm a password reset for a given email. The message
 * is formatted from a string resource with the email inserted, and the email is also kept so later
 * code can read it back. Parcelling writes the parent's fields first and the email after them.
 */
package com.braneren.hydro.models.confirmations;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.R;

public class PasswordResetConfirmation extends DialogConfirmation
{
    private final String email;
    
    public PasswordResetConfirmation(Context context, String email)
    {
        // The message is resolved once here with the email filled in, which is why this
        // constructor needs a Context.
        super(R.string.dialog_title_warning, context.getString(R.string.hub_password_reset_confirmation, email));
        this.email = email;
    }
    
    public String getEmail() { return email; }
    
    /*
    Parcelable
    */
    public static final Parcelable.Creator<PasswordResetConfirmation> CREATOR = new Parcelable.Creator<PasswordResetConfirmation>()
    {
        @Override
        public PasswordResetConfirmation createFromParcel(Parcel parcel) { return new PasswordResetConfirmation(parcel); }
        
        @Override
        public PasswordResetConfirmation[] newArray(int size) { return new PasswordResetConfirmation[size]; }
    };
    
    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        super.writeToParcel(parcel, flags);
        parcel.writeString(email);
    }
    
    protected PasswordResetConfirmation(Parcel parcel)
    {
        super(parcel);
        // Reads in the same order writeToParcel wrote: parent fields first, then the email string.
        email = parcel.readString();
    }
}
