/*
 * Lists the entries stored for one date, read from the database by loadEntries into a list that
 * starts empty. Each row is inflated from row_entry and bound with the third bind argument set to
 * true for every position.
 */
package com.braneren.hydro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneren.hydro.R;
import com.braneren.hydro.database.DatabaseEntries;
import com.braneren.hydro.models.Entry;
import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.ui.viewholders.EntryViewHolder;

import java.util.ArrayList;

public class EntryListAdapter extends RecyclerView.Adapter<EntryViewHolder> {

    private ArrayList<Entry> entries = new ArrayList<>();

    private View createRowView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(R.layout.row_entry, parent, false);
    }

    public Entry getEntry(int position) {
        // A position at or past the end returns null instead of throwing.
        return (position < entries.size() ? entries.get(position) : null);
    }

    @NonNull
    @Override
    public EntryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rowView = createRowView(parent);
        // Uses the one-argument EntryViewHolder constructor, so no thumbnail size is passed.
        return new EntryViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(@NonNull EntryViewHolder viewHolder, int position) {
        // True is passed even for position 0, unlike AlertEntryListAdapter, which passes false for
        // its first row.
        viewHolder.bind(getEntry(position), position, true);
    }

    @Override
    public int getItemViewType(int position) {
        return -4;
    }

    public void loadEntries(String consumed_on) {
        // A new list drops the previous date's entries before the new ones are read.
        this.entries = new ArrayList<>();
        HashCursor entryCursor = DatabaseEntries.getEntriesForDate(consumed_on);
        while (entryCursor.moveToNext()) {
            Entry entry = new Entry(entryCursor);
            entries.add(entry);
        }
        entryCursor.close();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }
}
