/*
 * ButterKnife binding for HubPasswordField that also wires resetError to text changes. The input
 * field is looked up once, stored as an EditText and given a TextWatcher. Unbind removes that
 * watcher before dropping its references.
 */
package com.braneren.hydro.ui.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braneren.hydro.R;
import com.google.android.material.textfield.TextInputLayout;

public class HubPasswordField_ViewBinding implements Unbinder {
    private HubPasswordField target;
    
    /**
     * The input view and its watcher are kept so that unbind can detach exactly this listener.
     * Otherwise, edits after unbind would call resetError on a holder whose container is already
     * null.
     */
    private View view;
    private TextWatcher textWatcher;

    @UiThread
    public HubPasswordField_ViewBinding(final HubPasswordField target, View source) {
        this.target = target;

        target.passwordContainer = Utils.findRequiredViewAsType(source, R.id.container_input_field, "field 'passwordContainer'", TextInputLayout.class);
        // One lookup serves both the field and the method binding, so the same view gets the cast
        // and the watcher.
        View view = Utils.findRequiredView(source, R.id.input_field, "field 'passwordField' and method 'resetError'");
        target.passwordField = Utils.castView(view, R.id.input_field, "field 'passwordField'", EditText.class);
        this.view = view;
        textWatcher = new TextWatcher() {
            // Only onTextChanged is used; the other two callbacks are left empty.
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.resetError();
            }

            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
    }

    @Override
    @CallSuper
    public void unbind() {
        HubPasswordField target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.passwordContainer = null;
        target.passwordField = null;

        ((TextView) view).removeTextChangedListener(textWatcher);
        textWatcher = null;
        view = null;
    }
}
