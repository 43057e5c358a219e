/*
 * Password input built from an inflated text input layout. getPassword, setPassword and
 * clearPassword go through the inner field, and setError shows a message on the container. Any
 * text change clears that error again through the bound text watcher. Saved state passes through
 * Icepick on top of the LinearLayout state.
 */
package com.braneren.hydro.ui.views;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.braneren.hydro.R;
import com.google.android.material.textfield.TextInputLayout;

import icepick.Icepick;

public class HubPasswordField extends LinearLayout {
    // binding
    @BindView(R.id.container_input_field)
    TextInputLayout passwordContainer;
    @BindView(R.id.input_field)
    EditText passwordField;

    public HubPasswordField(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Configuration runs first; binding must follow inflation, since the bound views exist
        // only once the layout is attached.
        configure();
        inflateLayout(context);
        bindViews();
    }

    private void bindViews() {
        ButterKnife.bind(this);
    }

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_hub_password, this, true);
    }

    private void configure() {
        // Lets this layout's frame background take on the focused and pressed states of the inner
        // field.
        setAddStatesFromChildren(true);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.frame_blue_pressable);
    }

    public void clearPassword() {
        passwordField.setText("");
    }

    public void requestPasswordFocus() {
        passwordField.requestFocus();
    }

    public String getPassword() {
        return passwordField.getText().toString();
    }

    @Override
    public void onRestoreInstanceState(Parcelable savedState) {
        // Icepick unwraps the state it wrapped in onSaveInstanceState, and only the inner state
        // goes on to the superclass.
        Parcelable state = Icepick.restoreInstanceState(this, savedState);
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        return Icepick.saveInstanceState(this, parcelable);
    }

    @OnTextChanged
    public void resetError() {
        // The error is cleared before error display is turned off, so no old message remains once
        // it is enabled again.
        passwordContainer.setError(null);
        passwordContainer.setErrorEnabled(false);
    }

    public void setError(String errorMessage) {
        passwordContainer.setError(errorMessage);
        passwordContainer.setErrorEnabled(true);
    }

    public void setPassword(String password) {
        passwordField.setText(password);
    }
}
