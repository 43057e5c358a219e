/*
 * Binds ConfirmationDialog's title and text views, routes the positive button to onConfirm and the
 * negative button to onRefuse, and reverses this in unbind. The superclass binding is built first
 * from the same source.
 */
package com.braneren.hydro.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class ConfirmationDialog_ViewBinding extends CustomDialog_ViewBinding {
  private ConfirmationDialog target;

  private View positiveButtonView;

  private View negativeButtonView;

  @UiThread
  public ConfirmationDialog_ViewBinding(ConfirmationDialog target, View source) {
    super(target, source);

    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'titleView'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.dialog_text, "field 'textView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_positive, "method 'onConfirm'");
    positiveButtonView = view;
    // The debouncing listener drops repeated taps in quick succession, so one double tap does not
    // post the confirmation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_negative, "method 'onRefuse'");
    negativeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefuse();
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmationDialog target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.textView = null;

    // Clearing the listeners drops their hold on the dialog.
    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;
    negativeButtonView.setOnClickListener(null);
    negativeButtonView = null;

    super.unbind();
  }
}
