/*
 * Fills NotificationDialog's title, text and negative-button fields from the inflated view and
 * routes positive-button clicks to onConfirm. It clears all of these in unbind, and runs the
 * CustomDialog bindings before and after its own work.
 */
package com.braneren.hydro.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class NotificationDialog_ViewBinding extends CustomDialog_ViewBinding {
  private NotificationDialog target;

  private View positiveButtonView;

  @UiThread
  public NotificationDialog_ViewBinding(NotificationDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup fails with a message naming the field if the id is missing or of the
    // wrong type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'titleView'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.dialog_text, "field 'textView'", TextView.class);
    target.negativeButton = Utils.findRequiredViewAsType(source, R.id.button_negative, "field 'negativeButton'", Button.class);
    // The positive button is kept only in this binding, for removing its listener later; the
    // dialog's own positiveButton is not set here.
    view = Utils.findRequiredView(source, R.id.button_positive, "method 'onConfirm'");
    positiveButtonView = view;
    // The debouncing listener ignores rapid repeat clicks, so onConfirm runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    // Kept in a local because the field is nulled before the dialog's references are cleared.
    NotificationDialog target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.textView = null;
    target.negativeButton = null;
    // Removing the listener drops the anonymous class's reference to the dialog.
    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;

    // The parent clears its bindings only after this class's references are gone.
    super.unbind();
  }
}
