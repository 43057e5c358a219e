/*
 * Settings row hosting a Spinner. The base constructor inflates row_settings_spinner through
 * getLayoutRes and binds the spinner. Callers then supply the adapter, the selection listener and
 * the starting position through thin wrappers, and saved state passes through Icepick.
 */
package com.braneren.hydro.ui.views;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import butterknife.BindView;

import com.braneren.hydro.R;

import icepick.Icepick;

public class SettingsSpinnerRow extends SettingsRow
{
    @BindView(R.id.settings_row_spinner)
    Spinner spinner;

    public SettingsSpinnerRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * performClick runs the spinner's own click handling, which opens its dropdown just as a tap
     * on it would.
     */
    public void openSpinner()
    {
        spinner.performClick();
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

    /**
     * position indexes the items of the adapter currently set, so set the adapter first.
     */
    public void setInitialSelection(int position)
    {
        spinner.setSelection(position);
    }

    public void setSpinnerAdapter(SpinnerAdapter adapter)
    {
        spinner.setAdapter(adapter);
    }

    public void setSpinnerSelectionListener(AdapterView.OnItemSelectedListener listener)
    {
        spinner.setOnItemSelectedListener(listener);
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.row_settings_spinner;
    }
}
