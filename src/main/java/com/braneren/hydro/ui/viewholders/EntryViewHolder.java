/*
 * Holds one entry row in a list. bind stores the row position and fills the capacity, icon, time
 * and separator from an Entry. The one-argument constructor also gives the row an
 * edit/remove/duplicate context menu tagged with that position. The sized constructor instead
 * forces the icon to a fixed width and height. Both constructors bind the views before anything
 * touches them.
 */
package com.braneren.hydro.ui.viewholders;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braneren.hydro.R;
import com.braneren.hydro.models.Entry;
import com.braneren.hydro.toolkits.UiToolkit;
import com.braneren.hydro.ui.views.PartialDrinkwareImageView;

public class EntryViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
    // binding
    @BindView(R.id.entry_capacity)
    TextView capacityLabel;
    @BindView(R.id.entry_icon)
    PartialDrinkwareImageView iconView;
    @BindView(R.id.entry_row_separator)
    View separatorView;
    @BindView(R.id.entry_time)
    TextView timeLabel;
    // assigned
    private int position;
    private View rowView;

    public EntryViewHolder(View rowView) {
        super(rowView);

        bindViews();
        registerContextMenu(rowView);
    }

    public EntryViewHolder(View rowView, int width, int height) {
        super(rowView);

        bindViews();
        setIconSize(width, height);
    }

    private void bindViews() {
        ButterKnife.bind(this, itemView);

        // itemView is set by the superclass constructor, so it can be copied once super has
        // returned; bindTime reads the context from this copy.
        rowView = itemView;
    }

    private void bindCapacity(Entry entry) {
        String capacityString = entry.getFormattedCapacityWithUnit();

        capacityLabel.setText(capacityString);
    }

    private void bindIcon(Entry entry) {
        iconView.setAsyncDrinkwareBitmap(entry);
    }

    private void bindTime(Entry entry) {
        Context context = rowView.getContext();
        String formattedTime = entry.getFormattedTime(context);

        timeLabel.setText(formattedTime);
    }

    public void bind(Entry entry, int position, boolean hasBorder) {
        this.position = position;

        bindCapacity(entry);
        bindIcon(entry);
        bindTime(entry);
        setSeparatorVisible(hasBorder);
    }

    private void registerContextMenu(View rowView) {
        rowView.setOnCreateContextMenuListener(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        Resources res = view.getResources();
        // Each item's group id carries the bound row position, and item ids 0, 1 and 2, with
        // matching order, stand for edit, remove and duplicate.
        menu.add(position, 0, 0, res.getString(R.string.context_edit));
        menu.add(position, 1, 1, res.getString(R.string.context_remove));
        menu.add(position, 2, 2, res.getString(R.string.context_duplicate));
    }

    private void setIconSize(int width, int height) {
        // Changes the existing layout params in place and sets them back, so the new size takes
        // effect on the next layout pass.
        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        params.width = width;
        params.height = height;

        iconView.setLayoutParams(params);
    }

    private void setSeparatorVisible(boolean visible) {
        UiToolkit.setNotInvisible(separatorView, visible);
    }
}
