/*
 * Settings row with a trailing button. The SettingsRow constructor inflates row_settings_button
 * through getLayoutRes and binds button, then calls the overridden setFields to set its label from
 * XML. Saved instance state passes through Icepick in both directions.
 */
package com.braneren.hydro.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.Button;

import butterknife.BindView;

import com.braneren.hydro.R;

import icepick.Icepick;

public class SettingsButtonRow extends SettingsRow
{
    @BindView(R.id.settings_row_button)
    Button button;

    public SettingsButtonRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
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

    public void setAllCaps(boolean allCaps)
    {
        button.setAllCaps(allCaps);
    }

    public void setButtonText(String text)
    {
        button.setText(text);
    }

    /**
     * Runs from the base constructor after binding, so button is set; index 1 of the SettingsRow
     * styleable is the label, and an absent value gives null, which shows as empty text.
     */
    @Override
    protected void setFields(TypedArray stylesheet)
    {
        super.setFields(stylesheet);

        final String buttonText;
        buttonText = stylesheet.getString(1);
        button.setText(buttonText);
    }

    /**
     * Called by the SettingsRow constructor to choose the layout to inflate, so it must return a
     * layout containing settings_row_button.
     */
    @Override
    protected int getLayoutRes()
    {
        return R.layout.row_settings_button;
    }
}
