/*
 * Lists alerts from a cursor ordered by time, turning a row into an Alert only when it is bound
 * and caching the result by its _id string. refresh() closes the old cursor, clears the cache,
 * queries again, notifies and shows or hides the empty view; the constructor calls it, so rows are
 * available at once. The selected row is matched by id at bind time. Detaching from the
 * RecyclerView closes the cursor and empties the cache, and the item count stays 0 until refresh()
 * runs again.
 */
package com.braneren.hydro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneren.hydro.R;
import com.braneren.hydro.database.DatabaseAlerts;
import com.braneren.hydro.models.Alert;
import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.toolkits.UiToolkit;
import com.braneren.hydro.ui.viewholders.AlertViewHolder;

import java.util.HashMap;

public class AlertListAdapter extends RecyclerView.Adapter<AlertViewHolder> {

    private final View emptyView;
    private final HashMap<String, Alert> alertCache = new HashMap<>();
    private HashCursor cursor;
    private String selectedId;

    public AlertListAdapter(View emptyView, String selectedId) {
        this.emptyView = emptyView;
        this.selectedId = selectedId;
        refresh();
    }

    private void closeCursor() {
        // Closes only an open cursor; setting the field to null afterwards makes getItemCount
        // report 0.
        if (!(cursor == null || cursor.isClosed()))
            cursor.close();
        cursor = null;
    }

    private Alert getAlertAt(int position) {
        Alert alert = null;
        // A missing cursor or a position at or past the count yields a null alert, which is still
        // passed on to bind.
        if (!(cursor == null || position >= cursor.getCount())) {
            cursor.moveToPosition(position);
            String alertId = cursor.getString("_id");
            // A cache hit reuses the Alert built for that _id and skips rebuilding it from the
            // cursor row.
            if (alertCache.containsKey(alertId)) {
                alert = alertCache.get(alertId);
            } else {
                alert = new Alert(cursor);
                alertCache.put(alertId, alert);
            }
        }
        return alert;
    }

    private boolean isEmpty() {
        return getItemCount() < 1;
    }

    public Alert getAlertById(String alertId) {
        Alert alert = null;
        // Checks the same cache that binding fills, so an alert already shown is returned without
        // a database read.
        if (alertCache.containsKey(alertId)) {
            alert = alertCache.get(alertId);
        } else {
            alert = DatabaseAlerts.getAlert(alertId);
            // A null result is not cached, so a later call for the same id queries the database
            // again.
            if (alert != null)
                alertCache.put(alertId, alert);
        }
        return alert;
    }

    @NonNull
    @Override
    public AlertViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rowView = inflater.inflate(R.layout.row_alert, parent, false);
        return new AlertViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(@NonNull AlertViewHolder viewHolder, int position) {
        Alert alert = getAlertAt(position);
        // A row counts as selected only when both ids are non-null and they match ignoring case.
        boolean selected = (selectedId != null && alert != null && selectedId.equalsIgnoreCase(alert.getId()));
        viewHolder.bind(alert, selected);
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        closeCursor();
        alertCache.clear();
    }

    public void refresh() {
        closeCursor();
        // The cache is cleared along with the cursor so Alert objects from the previous query are
        // not reused for the new one.
        alertCache.clear();
        cursor = DatabaseAlerts.queryAlertsByTime();
        notifyDataSetChanged();
        // The empty view is toggled after the new cursor is in place, so isEmpty reflects the
        // fresh count.
        UiToolkit.setVisible(emptyView, isEmpty());
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        // A full notify redraws both the row that lost the highlight and the row that gained it.
        notifyDataSetChanged();
    }
}
