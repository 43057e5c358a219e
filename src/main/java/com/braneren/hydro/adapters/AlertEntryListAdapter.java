/*
 * Shows a list of AlertEntry items supplied by the caller through setEntries, each row inflated
 * from row_entry_alert and bound by EntryViewHolder. The thumbnail size passed to every holder is
 * worked out once in the constructor from a drawable, so it must load before any row is created.
 */
package com.braneren.hydro.adapters;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneren.hydro.R;
import com.braneren.hydro.models.AlertEntry;
import com.braneren.hydro.ui.viewholders.EntryViewHolder;

import java.util.ArrayList;

public class AlertEntryListAdapter extends RecyclerView.Adapter<EntryViewHolder> {

    private ArrayList<AlertEntry> entries = new ArrayList<>();
    private int thumbWidth;
    private int thumbHeight;

    public AlertEntryListAdapter(Resources resources) {
        loadThumbnailSize(resources);
    }

    private View createRowView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(R.layout.row_entry_alert, parent, false);
    }

    private void loadThumbnailSize(Resources resources) {
        // The bitmap is decoded only to read its dimensions, which become the size of every row's
        // thumbnail.
        Bitmap sizingBitmap = BitmapFactory.decodeResource(resources, R.drawable.drinkware_0_list, null);
        // Thumbnails are 75% of the decoded size, with the multiply done before the integer
        // divide, e.g. a width of 201 gives 201*75 = 15075, then 15075/100 = 150.
        thumbWidth = sizingBitmap.getWidth() * 75 / 100;
        thumbHeight = sizingBitmap.getHeight() * 75 / 100;
    }

    public void clearEntries() {
        entries.clear();
        notifyDataSetChanged();
    }

    private boolean isAfterFirst(int position) {
        // Only position 0 gives false, so the first row is bound differently from all the rows
        // after it.
        return position > 0;
    }

    public AlertEntry getEntry(int position) {
        return entries.get(position);
    }

    @NonNull
    @Override
    public EntryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rowView = createRowView(parent);
        return new EntryViewHolder(rowView, thumbWidth, thumbHeight);
    }

    @Override
    public void onBindViewHolder(@NonNull EntryViewHolder viewHolder, int position) {
        boolean afterFirst = isAfterFirst(position);
        viewHolder.bind(getEntry(position), position, afterFirst);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type, so all rows share one pool of EntryViewHolder
        // instances.
        return -4;
    }

    public void setEntries(ArrayList<AlertEntry> entries) {
        // Keeps the caller's list reference rather than filling its own, so the caller's later
        // changes appear only after another notify.
        this.entries = entries;
        notifyDataSetChanged();
    }
}
