/*
 * ButterKnife binding for SettingsRow, extended by each subclass binding. Title and subtitle are
 * required and throw if missing, while the separator may stay null. unbind nulls all three views
 * and, through @CallSuper, must be reached from subclass unbinds.
 */
package com.braneren.hydro.ui.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class SettingsRow_ViewBinding implements Unbinder
{
    private SettingsRow target;

    @UiThread
    public SettingsRow_ViewBinding(SettingsRow target, View source)
    {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.settings_row_title, "field 'titleView'", TextView.class);
        target.subtitleView = Utils.findRequiredViewAsType(source, R.id.settings_row_subtitle, "field 'subtitleView'", TextView.class);
        // A plain lookup instead of findRequired, so layouts without a separator still bind.
        target.separatorView = source.findViewById(R.id.settings_row_separator);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        final SettingsRow target = this.target;

        // A second unbind throws, because target is nulled on the first call.
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.titleView = null;
        target.subtitleView = null;
        target.separatorView = null;
    }
}
