/*
 * ButterKnife binding for SettingsSpinnerRow: the superclass binds the shared row views, then the
 * spinner is looked up and must exist; unbind clears it before chaining up.
 */
package com.braneren.hydro.ui.views;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class SettingsSpinnerRow_ViewBinding extends SettingsRow_ViewBinding
{
    private SettingsSpinnerRow target;

    @UiThread
    public SettingsSpinnerRow_ViewBinding(SettingsSpinnerRow target, View source)
    {
        super(target, source);
        this.target = target;

        target.spinner = Utils.findRequiredViewAsType(source, R.id.settings_row_spinner, "field 'spinner'", Spinner.class);
    }

    @Override
    public void unbind()
    {
        final SettingsSpinnerRow target = this.target;

        // A second unbind throws, because target is nulled on the first call.
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.spinner = null;

        super.unbind();
    }
}
