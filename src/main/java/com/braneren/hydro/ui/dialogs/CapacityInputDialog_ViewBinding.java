/*
 * Binds CapacityInputDialog's capacity field and unit label, sends the positive button to
 * saveElement and the negative button to dismiss, and undoes all of this in unbind. The superclass
 * binding is constructed first with the same source. unbind throws if called twice, and it clears
 * this class's fields and listeners before calling the superclass.
 */
package com.braneren.hydro.ui.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class CapacityInputDialog_ViewBinding extends CustomDialog_ViewBinding {
  private CapacityInputDialog target;

  private View positiveButtonView;

  private View negativeButtonView;

  @UiThread
  public CapacityInputDialog_ViewBinding(CapacityInputDialog target, View source) {
    super(target, source);

    this.target = target;

    // A layout missing field_capacity or label_unit makes the lookup throw IllegalStateException
    // naming the field.
    target.capacityField = Utils.findRequiredViewAsType(source, R.id.field_capacity, "field 'capacityField'", EditText.class);
    target.unitView = Utils.findRequiredViewAsType(source, R.id.label_unit, "field 'unitView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_positive, "method 'saveElement'");
    positiveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveElement();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_negative, "method 'dismiss'");
    negativeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismiss();
      }
    });
  }

  @Override
  public void unbind() {
    CapacityInputDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.capacityField = null;
    target.unitView = null;

    // Detaching the listeners releases the dialog reference they capture.
    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;
    negativeButtonView.setOnClickListener(null);
    negativeButtonView = null;

    super.unbind();
  }
}
