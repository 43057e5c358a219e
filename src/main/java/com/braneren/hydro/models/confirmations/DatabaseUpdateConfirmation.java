/*
 * Warning dialog data announcing that an update is required. It sets postOnRefuse and makes the
 * dialog not cancelable. It keeps no fields of its own, so writeToParcel and the Parcel
 * constructor only delegate, and both settings survive through the base fields.
 */
package com.braneren.hydro.models.confirmations;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.R;

public class DatabaseUpdateConfirmation extends DialogConfirmation {

    public DatabaseUpdateConfirmation() {
        super(R.string.dialog_title_warning, R.string.update_required);
        postOnRefuse = true;
        cancelable = false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected DatabaseUpdateConfirmation(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<DatabaseUpdateConfirmation> CREATOR = new Parcelable.Creator<DatabaseUpdateConfirmation>() {
        @Override
        public DatabaseUpdateConfirmation createFromParcel(Parcel source) {
            return new DatabaseUpdateConfirmation(source);
        }

        @Override
        public DatabaseUpdateConfirmation[] newArray(int size) {
            return new DatabaseUpdateConfirmation[size];
        }
    };

}
