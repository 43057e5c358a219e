/*
 * Wires a CustomDialog's positiveButton to the Button with id button_positive under the given root
 * view, and unbind drops that reference again; the lookup is required, so a layout without that id
 * fails at bind time.
 */
package com.braneren.hydro.ui.dialogs;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

/**
 * Binds the positive button that every dialog layout holds.
 */
public class CustomDialog_ViewBinding implements Unbinder {
  private CustomDialog target;

  @UiThread
  public CustomDialog_ViewBinding(CustomDialog target, View source) {
    this.target = target;

    target.positiveButton = Utils.findRequiredViewAsType(source, R.id.button_positive, "field 'positiveButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomDialog target = this.target;
    // A second unbind fails instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field, so the next unbind reaches the throw above.
    this.target = null;

    target.positiveButton = null;
  }
}
