/*
 * Butter Knife binding for TimeDialog: after the parent binding, the constructor assigns the
 * required TimePicker and wires the positive button to returnTime and the negative button to
 * cancelSelection through debouncing click listeners. unbind reverses this by nulling the picker
 * field and both listeners, then calls the parent unbind; a second call throws.
 */
package com.braneren.hydro.ui.dialogs;

import android.view.View;
import android.widget.TimePicker;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class TimeDialog_ViewBinding extends CustomDialog_ViewBinding {
  private TimeDialog target;

  private View positiveButtonView;

  private View negativeButtonView;

  @UiThread
  public TimeDialog_ViewBinding(TimeDialog target, View source) {
    super(target, source);

    this.target = target;

    target.timePicker = Utils.findRequiredViewAsType(source, R.id.dialog_time, "field 'timePicker'", TimePicker.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_positive, "method 'returnTime'");
    positiveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_negative, "method 'cancelSelection'");
    negativeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSelection();
      }
    });
  }

  @Override
  public void unbind() {
    TimeDialog target = this.target;
    // The cleared target marks the binding as used up, so a repeated unbind fails here instead of
    // dereferencing already nulled button views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timePicker = null;

    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;
    negativeButtonView.setOnClickListener(null);
    negativeButtonView = null;

    super.unbind();
  }
}
