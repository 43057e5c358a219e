/*
 * Lists drinkware templates, with an optional extra partial row in front of them. reloadItems
 * reads the templates from the database, then applyPartialState decides whether the partial item
 * exists. When it does, it sits at position 0 and shifts every template down by one, and
 * getItemViewType, getItemCount and getDrinkwareAt all derive their answers from whether
 * partialItem is null. refreshPartial checks the conditions again without reloading the templates.
 */
package com.braneren.hydro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneren.hydro.R;
import com.braneren.hydro.database.DatabaseAlerts;
import com.braneren.hydro.database.DatabaseDrinkware;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.models.Drinkware;
import com.braneren.hydro.models.PartialDrinkware;
import com.braneren.hydro.models.UserGoal;
import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.ui.viewholders.DrinkwareTemplateViewHolder;
import com.braneren.hydro.ui.viewholders.PartialDrinkwareViewHolder;

import java.util.ArrayList;

public class DrinkwareTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Drinkware> items = new ArrayList<>();
    private PartialDrinkware partialItem = null;

    private View createRowView(ViewGroup parent, int layout) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(layout, parent, false);
    }

    private void loadItems(boolean showPartial) {
        HashCursor cursor = DatabaseDrinkware.getDrinkwareList();
        while (cursor.moveToNext()) {
            Drinkware drinkware = new Drinkware(cursor);
            items.add(drinkware);
        }
        cursor.close();
        // Dropping the old partial makes it rebuild from the first item of the newly loaded list.
        partialItem = null;
        applyPartialState(showPartial);
        notifyDataSetChanged();
    }

    // Returns true when the partial item was added, updated or removed.
    private boolean applyPartialState(boolean showPartial) {
        boolean changed = false;
        // A partial row needs all of these: showPartial true, no skip in effect, at least one
        // template, at least one active alert and positive remaining water; if any one fails, an
        // existing partial is removed.
        if (showPartial) {
            Long skipUntil = AlertPreferences.getSkipTimestamp();
            // The skip stays in effect up to and including the stored timestamp; a null timestamp
            // means no skip.
            boolean skipping = skipUntil != null && System.currentTimeMillis() <= skipUntil;
            if (!skipping && items.size() > 0) {
                int activeAlerts = DatabaseAlerts.countActiveAlerts();
                if (activeAlerts > 0) {
                    float remainingWater = new UserGoal().getRemainingWater();
                    if (remainingWater > 0) {
                        if (partialItem == null) {
                            // The partial is built from the first item in the loaded order, and
                            // only when none exists yet, so later calls keep the same base item.
                            Drinkware smallest = items.get(0);
                            partialItem = new PartialDrinkware(smallest);
                        }
                        // The capacity is recomputed on every qualifying call, and the method then
                        // reports a change, so refreshPartial always notifies while the partial is
                        // shown.
                        partialItem.updatePartialCapacity(activeAlerts, remainingWater);
                        return true;
                    }
                }
            }
            // Reached when a condition failed; the result is a change only if there was a partial
            // to remove.
            if (partialItem != null) {
                partialItem = null;
                changed = true;
            }
        } else if (partialItem != null) {
            partialItem = null;
            changed = true;
        }
        return changed;
    }

    public Drinkware getDrinkwareAt(int position) {
        if (partialItem != null) {
            // With a partial present, position 0 is the partial and position 3 maps to items index
            // 2; without one, positions map directly.
            return position == 0 ? partialItem : items.get(position - 1);
        }
        return items.get(position);
    }

    public PartialDrinkware getPartialDrinkware() {
        return partialItem;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A type of -2 comes only from position 0 while a partial exists, and it gets the partial
        // layout and holder.
        if (viewType == -2) {
            View rowView = createRowView(parent, R.layout.row_drinkware_partial);
            return new PartialDrinkwareViewHolder(rowView);
        }
        View rowView = createRowView(parent, R.layout.row_drinkware_template);
        return new DrinkwareTemplateViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Only template holders are bound here; the partial holder receives no bind call from this
        // adapter.
        if (viewHolder instanceof DrinkwareTemplateViewHolder)
            ((DrinkwareTemplateViewHolder)viewHolder).bind(getDrinkwareAt(position));
    }

    @Override
    public int getItemViewType(int position) {
        return ((partialItem != null && position == 0) ? -2 : -1);
    }

    @Override
    public int getItemCount() {
        // For example, 5 templates plus a partial give 6 rows.
        return items.size() + ((partialItem != null) ? 1 : 0);
    }

    public void reloadItems(boolean showPartial) {
        // A fresh list is needed because loadItems appends to whatever list it finds.
        items = new ArrayList<>();
        loadItems(showPartial);
    }

    public void refreshPartial(boolean showPartial) {
        boolean changed = applyPartialState(showPartial);
        // Skips the full redraw when the partial was neither added, updated nor removed.
        if (changed)
            notifyDataSetChanged();
    }
}
