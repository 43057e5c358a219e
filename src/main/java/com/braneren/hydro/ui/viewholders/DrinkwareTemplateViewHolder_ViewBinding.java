/*
 * ButterKnife binding for DrinkwareTemplateViewHolder. The parent binding fills the title label
 * first, and then this level looks up the icon view. Unbind clears this level's field and then
 * calls the parent, so both levels are released.
 */
package com.braneren.hydro.ui.viewholders;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.hydro.R;
import com.braneren.hydro.ui.views.PartialDrinkwareImageView;

public class DrinkwareTemplateViewHolder_ViewBinding extends DrinkwareViewHolder_ViewBinding {
    /**
     * Kept apart from the parent's target so that a second unbind call is caught at this level
     * too.
     */
    private DrinkwareTemplateViewHolder target;

    @UiThread
    public DrinkwareTemplateViewHolder_ViewBinding(DrinkwareTemplateViewHolder target, View source) {
        super(target, source);
        this.target = target;

        target.iconView = Utils.findRequiredViewAsType(source, R.id.icon_drinkware, "field 'iconView'", PartialDrinkwareImageView.class);
    }

    @Override
    public void unbind() {
        DrinkwareTemplateViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconView = null;

        super.unbind();
    }
}
