/*
 * Abstract row holder for a drinkware list. The constructor binds the title label. bind writes the
 * formatted capacity and then lets the subclass fill its icon through bindIconView.
 */
package com.braneren.hydro.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braneren.hydro.R;
import com.braneren.hydro.models.Drinkware;

abstract class DrinkwareViewHolder extends RecyclerView.ViewHolder {
    // binding
    @BindView(R.id.label_drinkware)
    TextView titleView;

    DrinkwareViewHolder(View rowView) {
        super(rowView);

        // ButterKnife resolves the binding for the runtime class, so a subclass's bound views are
        // set here as well.
        ButterKnife.bind(this, rowView);
    }

    private void setCapacityText(Drinkware drinkware) {
        String capacityString = drinkware.getFormattedCapacityWithUnit();
        titleView.setText(capacityString);
    }

    public void bind(Drinkware drinkware) {
        setCapacityText(drinkware);
        bindIconView(drinkware);
    }

    protected abstract void bindIconView(Drinkware drinkware);
}
