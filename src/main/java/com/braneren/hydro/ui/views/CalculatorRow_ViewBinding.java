/*
 * ButterKnife binding for CalculatorRow. The constructor resolves the five child views by id with
 * a type cast and reads the two text sizes from resources. Unbind clears the view fields after a
 * guard against a second call.
 */
package com.braneren.hydro.ui.views;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class CalculatorRow_ViewBinding implements Unbinder {
    private CalculatorRow target;

    @UiThread
    public CalculatorRow_ViewBinding(CalculatorRow target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.settings_row_title, "field 'titleView'", TextView.class);
        target.subtitleView = Utils.findRequiredViewAsType(source, R.id.settings_row_subtitle, "field 'subtitleView'", TextView.class);
        target.iconView = Utils.findRequiredViewAsType(source, R.id.settings_row_icon, "field 'iconView'", ImageView.class);
        target.buttonView = Utils.findRequiredViewAsType(source, R.id.settings_row_button, "field 'buttonView'", TextView.class);
        target.spinnerView = Utils.findRequiredViewAsType(source, R.id.settings_row_spinner, "field 'spinnerView'", Spinner.class);

        // The dimensions are converted to whole pixels here, which is why CalculatorRow applies
        // them with the pixel unit.
        Resources resources = source.getContext().getResources();
        target.defaultTextSize = resources.getDimensionPixelSize(R.dimen.text_16);
        target.weightSelectionTextSize = resources.getDimensionPixelSize(R.dimen.text_24);
    }

    @Override
    @CallSuper
    public void unbind() {
        CalculatorRow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view references are cleared; the two int sizes stay, since a primitive holds no
        // view.
        target.titleView = null;
        target.subtitleView = null;
        target.iconView = null;
        target.buttonView = null;
        target.spinnerView = null;
    }
}
