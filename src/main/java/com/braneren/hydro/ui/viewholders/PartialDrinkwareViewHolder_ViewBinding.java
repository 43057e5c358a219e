/*
 * ButterKnife binding for PartialDrinkwareViewHolder: the parent chain binds the title and icon
 * first, then this level adds the badge label.
 */
package com.braneren.hydro.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class PartialDrinkwareViewHolder_ViewBinding extends DrinkwareTemplateViewHolder_ViewBinding {
    private PartialDrinkwareViewHolder target;

    @UiThread
    public PartialDrinkwareViewHolder_ViewBinding(PartialDrinkwareViewHolder target, View source) {
        super(target, source);
        this.target = target;

        target.badgeLabel = Utils.findRequiredViewAsType(source, R.id.label_badge, "field 'badgeLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        PartialDrinkwareViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.badgeLabel = null;

        // Runs after the badge is cleared, so the template and base levels clear their own fields
        // and run their own guards too.
        super.unbind();
    }
}
