/*
 * Base settings row. The constructor inflates the layout returned by getLayoutRes into this
 * LinearLayout, binds the title, subtitle and optional separator, then applies the SettingsRow
 * attributes through setFields. Subclasses override both methods to add a control; both run inside
 * this constructor, before any subclass constructor body. A disabled row is drawn at half opacity.
 */
package com.braneren.hydro.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braneren.hydro.R;

public class SettingsRow extends LinearLayout
{
    @BindView(R.id.settings_row_title)
    TextView titleView;

    @BindView(R.id.settings_row_subtitle)
    TextView subtitleView;

    @BindView(R.id.settings_row_separator) @Nullable
    View separatorView;

    public SettingsRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflateLayout(context);
        initView(context, attrs);
    }

    private void bindViews()
    {
        ButterKnife.bind(this);
    }

    /**
     * The TypedArray is recycled in finally, so it is released even if setFields throws.
     */
    private void readStyledFields(Context context, AttributeSet attrs)
    {
        final TypedArray stylesheet;
        stylesheet = context.obtainStyledAttributes(attrs, R.styleable.SettingsRow);

        try
        {
            setFields(stylesheet);
        }
        finally
        {
            stylesheet.recycle();
        }
    }

    private void inflateLayout(Context context)
    {
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
    }

    /**
     * Binding must come first because setFields writes into the bound views; alpha reflects any
     * enabled state set during inflation.
     */
    private void initView(Context context, AttributeSet attrs)
    {
        bindViews();
        readStyledFields(context, attrs);
        setAlpha((isEnabled()) ? 1.0f : 0.5f);
    }

    /**
     * Index 0 is the hide-separator flag, read only when the layout has a separator; false leaves
     * it as inflated.
     */
    private void setSeparator(TypedArray stylesheet)
    {
        final boolean hideSeparator;

        if(separatorView != null)
        {
            hideSeparator = stylesheet.getBoolean(0, false);

            if(hideSeparator)
                separatorView.setVisibility(GONE);
        }
    }

    private void setTextFields(TypedArray stylesheet)
    {
        final String title;
        // Index 3 holds the title and index 2 the subtitle; an absent attribute yields null and an
        // empty label.
        title = stylesheet.getString(3);
        titleView.setText(title);

        final String subtitle;
        subtitle = stylesheet.getString(2);
        subtitleView.setText(subtitle);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // Disabled rows are dimmed to 0.5 alpha, and enabled rows restored to 1.0.
        setAlpha((enabled) ? 1.0f : 0.5f);
    }

    void setFields(TypedArray stylesheet)
    {
        setTextFields(stylesheet);
        setSeparator(stylesheet);
    }

    public void setSubtitle(String subtitle)
    {
        subtitleView.setText(subtitle);
    }

    int getLayoutRes()
    {
        return R.layout.row_settings;
    }
}
