/*
 * ButterKnife binding for DrinkwareViewHolder: the constructor looks up the title label by id and
 * stores it in the holder, and unbind drops it again.
 */
package com.braneren.hydro.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class DrinkwareViewHolder_ViewBinding implements Unbinder {
    private DrinkwareViewHolder target;

    @UiThread
    public DrinkwareViewHolder_ViewBinding(DrinkwareViewHolder target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.label_drinkware, "field 'titleView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DrinkwareViewHolder target = this.target;
        // A null target means unbind already ran, so a second call fails instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
    }
}
