/*
 * ButterKnife binding for EntryViewHolder. The constructor resolves the icon, the capacity and
 * time labels and the separator by id, casting all but the separator to their view types. Unbind
 * nulls the same four fields after a guard against a second call.
 */
package com.braneren.hydro.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braneren.hydro.R;
import com.braneren.hydro.ui.views.PartialDrinkwareImageView;

public class EntryViewHolder_ViewBinding implements Unbinder {
    private EntryViewHolder target;

    @UiThread
    public EntryViewHolder_ViewBinding(EntryViewHolder target, View source) {
        this.target = target;

        target.iconView = Utils.findRequiredViewAsType(source, R.id.entry_icon, "field 'iconView'", PartialDrinkwareImageView.class);
        target.capacityLabel = Utils.findRequiredViewAsType(source, R.id.entry_capacity, "field 'capacityLabel'", TextView.class);
        target.timeLabel = Utils.findRequiredViewAsType(source, R.id.entry_time, "field 'timeLabel'", TextView.class);
        // The separator is only shown or hidden, so it is kept as a plain View with no cast.
        target.separatorView = Utils.findRequiredView(source, R.id.entry_row_separator, "field 'separatorView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        EntryViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconView = null;
        target.capacityLabel = null;
        target.timeLabel = null;
        target.separatorView = null;
    }
}
