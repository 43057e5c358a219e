/*
 * Binds RetryDialog's title, text and negative-button fields and sends negative clicks to
 * onDismiss and positive clicks to onConfirm. The same negative view serves both as the field and
 * as the click source. unbind clears the fields and both listeners, then lets
 * CustomDialog_ViewBinding finish.
 */
package com.braneren.hydro.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class RetryDialog_ViewBinding extends CustomDialog_ViewBinding {
    private RetryDialog target;

    private View negativeButtonView;
    private View positiveButtonView;

    @UiThread
    public RetryDialog_ViewBinding(RetryDialog target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.titleView = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'titleView'", TextView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.dialog_text, "field 'textView'", TextView.class);
        // One lookup serves both the field and the click handler; the description names both so a
        // missing id reports each use.
        view = Utils.findRequiredView(source, R.id.button_negative, "field 'negativeButton' and method 'onDismiss'");
        // castView checks that the view is a Button before it is stored on the dialog.
        target.negativeButton = Utils.castView(view, R.id.button_negative, "field 'negativeButton'", Button.class);
        // Kept here so unbind can remove the listener after the dialog's field has been nulled.
        negativeButtonView = view;
        // The debouncing listener ignores rapid repeat clicks on either button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onDismiss();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_positive, "method 'onConfirm'");
        positiveButtonView = view;
        // A quick double tap on confirm would otherwise dismiss twice and send the request twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onConfirm();
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy is needed because the field is nulled before the dialog's views are
        // cleared.
        RetryDialog target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.textView = null;
        target.negativeButton = null;
        // Clearing both listeners drops the anonymous classes' references to the dialog.
        negativeButtonView.setOnClickListener(null);
        negativeButtonView = null;
        positiveButtonView.setOnClickListener(null);
        positiveButtonView = null;

        // The parent bindings are released last.
        super.unbind();
    }
}
