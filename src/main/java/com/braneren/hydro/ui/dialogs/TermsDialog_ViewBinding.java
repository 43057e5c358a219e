/*
 * Fills TermsDialog's label and its two checkbox fields from the inflated view, and sends positive
 * clicks to onConfirm and negative clicks to onRefuse. unbind nulls those fields, detaches both
 * listeners and then runs the CustomDialog_ViewBinding teardown.
 */
package com.braneren.hydro.ui.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class TermsDialog_ViewBinding extends CustomDialog_ViewBinding {
    private TermsDialog target;

    private View positiveButtonView;
    private View negativeButtonView;

    @UiThread
    public TermsDialog_ViewBinding(TermsDialog target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each required lookup fails with a message naming the field if the id is missing or of
        // the wrong type.
        target.termsLabel = Utils.findRequiredViewAsType(source, R.id.hub_terms_label, "field 'termsLabel'", TextView.class);
        target.termsCheckbox = Utils.findRequiredViewAsType(source, R.id.hub_terms_confirmation, "field 'termsCheckbox'", CheckBox.class);
        // The data-processing checkbox must exist in the layout, since onConfirm reads its state
        // on every confirm.
        target.dataProcessingCheckbox = Utils.findRequiredViewAsType(source, R.id.hub_data_processing_confirmation, "field 'dataProcessingCheckbox'", CheckBox.class);
        // The positive button is held only by this binding, for detaching its listener later.
        view = Utils.findRequiredView(source, R.id.button_positive, "method 'onConfirm'");
        positiveButtonView = view;
        // The debouncing listener drops rapid repeat clicks, so one tap burst cannot post the
        // event twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onConfirm();
            }
        });
        // The negative button is looked up by id separately and sends its clicks to onRefuse.
        view = Utils.findRequiredView(source, R.id.button_negative, "method 'onRefuse'");
        negativeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onRefuse();
            }
        });
    }

    @Override
    public void unbind() {
        // Kept in a local because the field is nulled before the dialog's fields are cleared.
        TermsDialog target = this.target;
        // Unbinding twice throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.termsLabel = null;
        target.termsCheckbox = null;
        target.dataProcessingCheckbox = null;
        // Removing the listeners drops the anonymous classes' references to the dialog.
        positiveButtonView.setOnClickListener(null);
        positiveButtonView = null;
        negativeButtonView.setOnClickListener(null);
        negativeButtonView = null;

        // The parent bindings are released last.
        super.unbind();
    }
}
