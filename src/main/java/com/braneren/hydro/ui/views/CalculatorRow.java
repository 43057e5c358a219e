/*
 * Settings-style table row that inflates its own layout, reads its title, subtitle and button text
 * from styled attributes, and can host a profile spinner. setProfiles must run before
 * showSelection or getIconResource, since both read the adapter it creates. showSelection and
 * setValue replace the button text and icon, using a different text size for a picked profile than
 * for a weight value.
 */
package com.braneren.hydro.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.braneren.hydro.R;
import com.braneren.hydro.adapters.ProfileSpinnerAdapter;
import com.braneren.hydro.toolkits.UiToolkit;

public class CalculatorRow extends TableRow {
    /**
     * Null until setProfiles creates it.
     */
    private ProfileSpinnerAdapter adapter;
    /**
     * Pressable text colours applied to the button whenever a selection or a value is shown.
     */
    private ColorStateList textColors;
    // binding
    @BindView(R.id.settings_row_button)
    TextView buttonView;
    @BindDimen(R.dimen.text_16)
    int defaultTextSize;
    @BindView(R.id.settings_row_icon)
    ImageView iconView;
    @BindView(R.id.settings_row_spinner)
    Spinner spinnerView;
    @BindView(R.id.settings_row_subtitle)
    TextView subtitleView;
    @BindView(R.id.settings_row_title)
    TextView titleView;
    @BindDimen(R.dimen.text_24)
    int weightSelectionTextSize;

    public CalculatorRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        // init must inflate before initialize runs, because binding searches this row's children
        // and reading the attributes writes into the bound views.
        init(context);
        initialize(context, attrs);
    }

    private void bindViews() {
        ButterKnife.bind(this);
    }

    public int getIconResource(int position) {
        return adapter.getIconResource(position);
    }

    private void init(Context context) {
        textColors = ContextCompat.getColorStateList(context, R.color.text_blue_pressable);
        // Attaching to this row makes the layout's views its children, which is what the later
        // binding looks up.
        LayoutInflater.from(context).inflate(R.layout.row_calculator, this, true);
        setClickable(true);
        setFocusable(true);
        setDuplicateParentStateEnabled(false);
    }

    private void initialize(Context context, AttributeSet attrs) {
        bindViews();
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalculatorRow);
        // The array is recycled in finally even if filling the fields fails, so every read has to
        // happen inside setFields.
        try {
            setFields(a);
        } finally {
            a.recycle();
        }
    }

    public void openSpinner() {
        spinnerView.performClick();
    }

    public void setProfiles(int type, AdapterView.OnItemSelectedListener listener) {
        Context context = getContext();
        adapter = new ProfileSpinnerAdapter(context, type);
        spinnerView.setAdapter(adapter);
        // The adapter's hint position is selected first, and the listener is attached only after
        // that.
        spinnerView.setSelection(adapter.getHintPosition());
        spinnerView.setOnItemSelectedListener(listener);
    }

    private void setFields(TypedArray a) {
        setTextFields(a);
    }

    public void setValue(String value) {
        // A null value leaves the row unchanged.
        if (value != null) {
            buttonView.setText(value);
            buttonView.setTextColor(textColors);
            buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, weightSelectionTextSize);
            iconView.setImageResource(R.drawable.icon_profile_weight);
        }
    }

    public void showSelection(int position) {
        String selectedTitle = adapter.getItem(position);

        buttonView.setText(selectedTitle);
        buttonView.setTextColor(textColors);
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);

        // The icon id comes from the same adapter position as the title, so both match the chosen
        // profile.
        Integer resourceId = adapter.getIconResource(position);
        UiToolkit.setImageResource(iconView, resourceId);
    }

    private void setTextFields(TypedArray a) {
        // Reads the CalculatorRow styleable by index. An attribute that is not set yields null,
        // which setText shows as empty text.
        String title = a.getString(3);
        titleView.setText(title);

        String subtitle = a.getString(2);
        subtitleView.setText(subtitle);

        String buttonText = a.getString(1);
        buttonView.setText(buttonText);
    }
}
