/*
 * Confirmation dialog data for removing an entry. It holds fixed title and text resources, the
 * Entry itself and whether the request came from a dialog. matchesEntryId lets a listener check
 * that an answer belongs to a given entry id. Parcelling writes the base fields, then the entry,
 * then the flag, and reads them back in that order.
 */
package com.braneren.hydro.models.confirmations;

import android.os.Parcel;
import android.os.Parcelable;

import com.braneren.hydro.R;
import com.braneren.hydro.models.Entry;
import com.braneren.hydro.toolkits.Toolkit;

public class EntryRemovalConfirmation extends DialogConfirmation {

    private final Entry entry;
    private final boolean fromDialog;

    public EntryRemovalConfirmation(Entry entry, boolean fromDialog) {
        super(R.string.event_remove_title, R.string.event_remove_text);
        this.entry = entry;
        this.fromDialog = fromDialog;
    }

    /**
     * Yields null when no entry is held, so matchesEntryId then compares the given id against
     * null.
     */
    private String getEntryId() {
        return entry != null ? entry.getId() : null;
    }

    public Entry getEntry() {
        return entry;
    }

    public boolean isFromDialog() {
        return fromDialog;
    }

    public boolean matchesEntryId(String entryId) {
        return Toolkit.safeEquals(entryId, getEntryId());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.entry, flags);
        dest.writeByte(this.fromDialog ? (byte) 1 : (byte) 0);
    }

    protected EntryRemovalConfirmation(Parcel in) {
        super(in);
        this.entry = in.readParcelable(Entry.class.getClassLoader());
        this.fromDialog = in.readByte() != 0;
    }

    public static final Parcelable.Creator<EntryRemovalConfirmation> CREATOR = new Parcelable.Creator<EntryRemovalConfirmation>() {
        @Override
        public EntryRemovalConfirmation createFromParcel(Parcel source) {
            return new EntryRemovalConfirmation(source);
        }

        @Override
        public EntryRemovalConfirmation[] newArray(int size) {
            return new EntryRemovalConfirmation[size];
        }
    };

}
