/*
 * Settings row with a check box. The base constructor inflates row_settings_toggle and binds the
 * box. Callers read its state, set it, or flip it, and saved state passes through Icepick.
 */
package com.braneren.hydro.ui.views;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import butterknife.BindView;

import com.braneren.hydro.R;

import icepick.Icepick;

public class SettingsToggleRow extends SettingsRow
{
    @BindView(R.id.settings_row_checkbox)
    CheckBox checkBox;

    public SettingsToggleRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public boolean isRowChecked()
    {
        return checkBox.isChecked();
    }

    /**
     * Reads, inverts and writes the state, then returns it: an unchecked box becomes checked and
     * returns true.
     */
    public boolean toggleChecked()
    {
        final boolean newCheckedState;
        newCheckedState = !checkBox.isChecked();
        checkBox.setChecked(newCheckedState);

        return newCheckedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        return Icepick.saveInstanceState(this, super.onSaveInstanceState());
    }

    public void setChecked(boolean checked)
    {
        checkBox.setChecked(checked);
    }

    /**
     * Called by the SettingsRow constructor, so the layout must contain settings_row_checkbox.
     */
    @Override
    protected int getLayoutRes()
    {
        return R.layout.row_settings_toggle;
    }
}
