/*
 * Binds the rating dialog's message text and wires its three buttons (positive, later and
 * negative) to onOptionSelection through debounced click listeners. The CustomDialog binding runs
 * first. unbind clears this class's views, then calls the superclass, and throws if it is called
 * twice.
 */
package com.braneren.hydro.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class AppRatingReminderDialog_ViewBinding extends CustomDialog_ViewBinding {
  private AppRatingReminderDialog target;

  private View viewButtonPositive;

  private View viewButtonLater;

  private View viewButtonNegative;

  @UiThread
  public AppRatingReminderDialog_ViewBinding(AppRatingReminderDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // This lookup is required: a layout without dialog_text makes construction throw instead of
    // leaving messageView null.
    target.messageView = Utils.findRequiredViewAsType(source, R.id.dialog_text, "field 'messageView'", TextView.class);
    // All three buttons call the same handler, which switches on the clicked view's id, so the id
    // found here decides what a tap does.
    view = Utils.findRequiredView(source, R.id.button_positive, "method 'onOptionSelection'");
    viewButtonPositive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionSelection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_later, "method 'onOptionSelection'");
    viewButtonLater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionSelection(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_negative, "method 'onOptionSelection'");
    viewButtonNegative = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionSelection(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AppRatingReminderDialog target = this.target;
    // Guards against a second unbind after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageView = null;

    // Removing the listeners releases the anonymous classes that hold a reference to the dialog.
    viewButtonPositive.setOnClickListener(null);
    viewButtonPositive = null;
    viewButtonLater.setOnClickListener(null);
    viewButtonLater = null;
    viewButtonNegative.setOnClickListener(null);
    viewButtonNegative = null;

    super.unbind();
  }
}
