/*
 * Saves and restores the DateDialog's selected date array in a Bundle through Icepick's helper,
 * which prefixes each key with this class's qualified name.
 */
package com.braneren.hydro.ui.dialogs;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class DateDialog$$Icepick<T extends DateDialog> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.braneren.hydro.ui.dialogs.DateDialog$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means nothing was saved, so the target keeps its current array and the
    // superclass restore is skipped too.
    if (state == null) {
      return;
    }
    target.selectedDateComponents = H.getIntArray(state, "selectedDateComponents");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putIntArray(state, "selectedDateComponents", target.selectedDateComponents);
  }
}
