/*
 * ButterKnife binding for SettingsToggleRow: the superclass binds the shared row views, then the
 * check box is looked up and must exist; unbind clears it before chaining up.
 */
package com.braneren.hydro.ui.views;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class SettingsToggleRow_ViewBinding extends SettingsRow_ViewBinding
{
    private SettingsToggleRow target;

    @UiThread
    public SettingsToggleRow_ViewBinding(SettingsToggleRow target, View source)
    {
        super(target, source);
        this.target = target;

        target.checkBox = Utils.findRequiredViewAsType(source, R.id.settings_row_checkbox, "field 'checkBox'", CheckBox.class);
    }

    @Override
    public void unbind()
    {
        final SettingsToggleRow target = this.target;

        // A second unbind throws, because target is nulled on the first call.
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.checkBox = null;

        super.unbind();
    }
}
