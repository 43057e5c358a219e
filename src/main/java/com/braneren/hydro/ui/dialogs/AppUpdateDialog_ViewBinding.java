/*
 * Adds only the negative button lookup on top of the ConfirmationDialog binding. unbind clears
 * that button before the superclass clears the inherited views, and throws if it is run twice.
 */
package com.braneren.hydro.ui.dialogs;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class AppUpdateDialog_ViewBinding extends ConfirmationDialog_ViewBinding {
  private AppUpdateDialog target;

  @UiThread
  public AppUpdateDialog_ViewBinding(AppUpdateDialog target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup cast to Button; construction throws if the layout lacks button_negative.
    target.negativeButton = Utils.findRequiredViewAsType(source, R.id.button_negative, "field 'negativeButton'", Button.class);
  }

  @Override
  public void unbind() {
    AppUpdateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.negativeButton = null;

    super.unbind();
  }
}
