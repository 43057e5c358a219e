/*
 * ButterKnife binding for SettingsButtonRow: the superclass binds the shared row views, then the
 * button is looked up and must exist; unbind clears the button before chaining up.
 */
package com.braneren.hydro.ui.views;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class SettingsButtonRow_ViewBinding extends SettingsRow_ViewBinding
{
    private SettingsButtonRow target;

    @UiThread
    public SettingsButtonRow_ViewBinding(SettingsButtonRow target, View source)
    {
        super(target, source);
        this.target = target;

        target.button = Utils.findRequiredViewAsType(source, R.id.settings_row_button, "field 'button'", Button.class);
    }

    @Override
    public void unbind()
    {
        final SettingsButtonRow target = this.target;

        // A second unbind throws, because target is nulled on the first call.
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.button = null;

        super.unbind();
    }
}
