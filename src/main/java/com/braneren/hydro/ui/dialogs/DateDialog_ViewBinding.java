/*
 * Connects a DateDialog to its inflated layout. It looks up the date picker and the negative
 * button, sends clicks on the negative and positive buttons to cancelSelection and returnDate, and
 * tears all of this down in unbind. The superclass binding runs first on construction and last on
 * unbind.
 */
package com.braneren.hydro.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class DateDialog_ViewBinding extends CustomDialog_ViewBinding {
  private DateDialog target;

  private View negativeButtonView;

  private View positiveButtonView;

  @UiThread
  public DateDialog_ViewBinding(DateDialog target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.dialog_date, "field 'datePicker'", DatePicker.class);
    view = Utils.findRequiredView(source, R.id.button_negative, "field 'negativeButton' and method 'cancelSelection'");
    target.negativeButton = Utils.castView(view, R.id.button_negative, "field 'negativeButton'", Button.class);
    negativeButtonView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a fast double tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSelection();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_positive, "method 'returnDate'");
    positiveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnDate();
      }
    });
  }

  @Override
  public void unbind() {
    DateDialog target = this.target;
    // A second unbind throws because target is cleared on the first; removing the listeners drops
    // their references to the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.datePicker = null;
    target.negativeButton = null;

    negativeButtonView.setOnClickListener(null);
    negativeButtonView = null;
    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;

    super.unbind();
  }
}
