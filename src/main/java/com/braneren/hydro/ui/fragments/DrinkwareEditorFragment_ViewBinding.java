/*
 * Binds DrinkwareEditorFragment's RecyclerView field from the inflated layout after the base
 * binding has bound its own fields. unbind clears that field and then the base bindings. It may
 * run only once, and a second call throws.
 */
package com.braneren.hydro.ui.fragments;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class DrinkwareEditorFragment_ViewBinding extends BaseFragment_ViewBinding {

    private DrinkwareEditorFragment target;

    @UiThread
    public DrinkwareEditorFragment_ViewBinding(DrinkwareEditorFragment target, View source) {
        super(target, source);

        this.target = target;
        // Fails if the layout has no view with this id or the view is not a RecyclerView. The
        // string names the field in that error.
        target.drinkwareRecyclerView = Utils.findRequiredViewAsType(source, R.id.drinkware_editor_recycler_view, "field 'drinkwareRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DrinkwareEditorFragment target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.drinkwareRecyclerView = null;
        super.unbind();
    }

}
