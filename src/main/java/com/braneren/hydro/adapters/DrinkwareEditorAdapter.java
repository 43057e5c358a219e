/*
 * Keeps an in-memory list of every drinkware row read from the database and binds each one to an
 * editor row. The list starts empty, and nothing is shown until reload() is called; reload()
 * replaces the list and reads a fresh cursor to its end.
 */
package com.braneren.hydro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneren.hydro.R;
import com.braneren.hydro.database.DatabaseDrinkware;
import com.braneren.hydro.models.Drinkware;
import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.ui.viewholders.DrinkwareEditorViewHolder;

import java.util.ArrayList;

public class DrinkwareEditorAdapter extends RecyclerView.Adapter<DrinkwareEditorViewHolder> {

    private ArrayList<Drinkware> drinkwares = new ArrayList<>();

    private View createRowView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(R.layout.row_drinkware_editor, parent, false);
    }

    /**
     * Appends to the current list, so it relies on reload() having just replaced the list with an
     * empty one.
     */
    private void loadDrinkware() {
        HashCursor cursor = DatabaseDrinkware.queryAllDrinkware();
        while (cursor.moveToNext()) {
            // Each cursor row becomes one Drinkware, kept in the order the query returns.
            Drinkware drinkware = new Drinkware(cursor);
            drinkwares.add(drinkware);
        }
        // The cursor is closed once it has been read, so from here the rows exist only in the
        // list.
        cursor.close();
        notifyDataSetChanged();
    }

    public Drinkware getDrinkware(int position) {
        return drinkwares.get(position);
    }

    @NonNull
    @Override
    public DrinkwareEditorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rowView = createRowView(parent);
        return new DrinkwareEditorViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(@NonNull DrinkwareEditorViewHolder viewHolder, int position) {
        viewHolder.bind(getDrinkware(position));
    }

    @Override
    public int getItemViewType(int position) {
        // A single constant view type means every row uses the same editor holder.
        return -3;
    }

    @Override
    public int getItemCount() {
        return drinkwares.size();
    }

    public void reload() {
        // Starting from a new list makes reload replace the previous contents instead of adding to
        // them.
        this.drinkwares = new ArrayList<>();
        loadDrinkware();
    }
}
