/*
 * Saves and restores CapacityInputDialog's capacity string through the state Bundle, and delegates
 * to the superclass injector for inherited fields.
 */
package com.braneren.hydro.ui.dialogs;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class CapacityInputDialog$$Icepick<T extends CapacityInputDialog> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.braneren.hydro.ui.dialogs.CapacityInputDialog$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null state, as on first creation, leaves capacity untouched, so the dialog later reads it
    // from its arguments.
    if (state == null) {
      return;
    }
    target.capacity = (String) H.getString(state, "capacity");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "capacity", target.capacity);
  }
}
