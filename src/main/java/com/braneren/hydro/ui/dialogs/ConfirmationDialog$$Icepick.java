/*
 * Carries ConfirmationDialog's DialogConfirmation through the saved state Bundle as a Parcelable,
 * so the same request survives recreation of the dialog.
 */
package com.braneren.hydro.ui.dialogs;

import android.os.Bundle;

import com.braneren.hydro.models.confirmations.DialogConfirmation;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ConfirmationDialog$$Icepick<T extends ConfirmationDialog> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.braneren.hydro.ui.dialogs.ConfirmationDialog$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no state, as on first creation, event stays null and initDialog falls back to the
    // arguments.
    if (state == null) {
      return;
    }
    target.event = (DialogConfirmation) H.getParcelable(state, "event");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // Superclass fields are saved before this one. restore does the opposite order: it fills this
    // field before delegating.
    super.save(target, state);
    H.putParcelable(state, "event", target.event);
  }
}
