/*
 * Drinkware row that adds a badge count label to the template row. The base bind sets the capacity
 * and the icon, and then the badge text is written only when the item is a PartialDrinkware. For
 * any other Drinkware the badge label keeps whatever text it already had.
 */
package com.braneren.hydro.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.braneren.hydro.R;
import com.braneren.hydro.models.Drinkware;
import com.braneren.hydro.models.PartialDrinkware;

public class PartialDrinkwareViewHolder extends DrinkwareTemplateViewHolder {
    // binding
    @BindView(R.id.label_badge)
    TextView badgeLabel;

    public PartialDrinkwareViewHolder(View rowView) {
        super(rowView);
    }

    private void setBadgeText(PartialDrinkware drinkware) {
        String badgeCountText = drinkware.getBadgeCountText();
        badgeLabel.setText(badgeCountText);
    }

    @Override
    public void bind(Drinkware drinkware) {
        super.bind(drinkware);

        if (drinkware instanceof PartialDrinkware) {
            setBadgeText((PartialDrinkware) drinkware);
        }
    }

    @Override
    protected void bindIconView(Drinkware drinkware) {
        iconView.setAsyncDrinkwareBitmap(drinkware);
    }
}
