/*
 * Parcelable description of a confirmation dialog: a title resource, a text given either as a
 * string or as a resource, flags read by whoever shows it, and the user's answer as a status.
 * Subclasses set these fields in their constructors. When parcelling, they append their own data
 * after the base fields.
 */
package com.braneren.hydro.models.confirmations;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.R;
import com.braneren.hydro.toolkits.Toolkit;

public class DialogConfirmation implements Parcelable {

    /**
     * Status values are 0, 1 and 2; only equality is tested, so they just need to be distinct.
     */
    private static final int STATUS_CONFIRMED = 0;
    private static final int STATUS_REFUSED = STATUS_CONFIRMED + 1;
    private static final int STATUS_CANCELLED = STATUS_REFUSED + 1;

    protected int title = R.string.app_name;
    protected String text = null;
    protected Integer textRes = null;
    protected boolean postOnCancel = false;
    protected boolean postOnRefuse = false;
    /**
     * Starts as confirmed, so a new object reports isConfirmed until setRefused or setCancelled is
     * called.
     */
    protected int status = STATUS_CONFIRMED;
    protected boolean cancelable = true;

    public DialogConfirmation() {
    }

    public DialogConfirmation(String text) {
        this.text = text;
    }

    public DialogConfirmation(int textRes) {
        this.textRes = textRes;
    }

    public DialogConfirmation(int title, String text) {
        this.title = title;
        this.text = text;
    }

    public DialogConfirmation(int title, int textRes) {
        this.title = title;
        this.textRes = textRes;
    }

    /**
     * Literal text takes precedence when non-empty; otherwise the resource is resolved through the
     * Context, and with neither the result is null.
     */
    public String getText(Context context) {
        if (Toolkit.isNotEmpty(text)) {
            return text;
        }
        else if (textRes != null) {
            return context.getString(textRes);
        }
        else {
            return null;
        }
    }

    public int getTitle() {
        return title;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isCancelled() {
        return status == STATUS_CANCELLED;
    }

    public boolean isConfirmed() {
        return status == STATUS_CONFIRMED;
    }

    public boolean isRefused() {
        return status == STATUS_REFUSED;
    }

    public boolean postOnCancel() {
        return postOnCancel;
    }

    public boolean postOnRefuse() {
        return postOnRefuse;
    }

    public void setCancelled() {
        status = STATUS_CANCELLED;
    }

    public void setRefused() {
        status = STATUS_REFUSED;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue is used for textRes so that a null Integer survives the round trip; the Parcel
     * constructor must read in this same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.title);
        dest.writeString(this.text);
        dest.writeValue(this.textRes);
        dest.writeByte(this.postOnCancel ? (byte) 1 : (byte) 0);
        dest.writeByte(this.postOnRefuse ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        dest.writeByte(this.cancelable ? (byte) 1 : (byte) 0);
    }

    /**
     * Restores fields in the exact order writeToParcel wrote them; subclasses call this before
     * reading their own data.
     */
    protected DialogConfirmation(Parcel in) {
        this.title = in.readInt();
        this.text = in.readString();
        this.textRes = (Integer) in.readValue(Integer.class.getClassLoader());
        this.postOnCancel = in.readByte() != 0;
        this.postOnRefuse = in.readByte() != 0;
        this.status = in.readInt();
        this.cancelable = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DialogConfirmation> CREATOR = new Parcelable.Creator<DialogConfirmation>() {
        @Override
        public DialogConfirmation createFromParcel(Parcel source) {
            return new DialogConfirmation(source);
        }

        @Override
        public DialogConfirmation[] newArray(int size) {
            return new DialogConfirmation[size];
        }
    };

}
