/*
 * Saves and restores UnitsDialog's isKg and isMl choices as boxed booleans through an Icepick
 * helper keyed with this class's name; restore skips a null Bundle, leaving both fields null so
 * that loadValues fills them from the arguments.
 */
package com.braneren.hydro.ui.dialogs;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class UnitsDialog$$Icepick<T extends com.braneren.hydro.ui.dialogs.UnitsDialog> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper H = new Injector.Helper("com.braneren.hydro.ui.dialogs.UnitsDialog$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.isKg = H.getBoxedBoolean(state, "isKg");
    target.isMl = H.getBoxedBoolean(state, "isMl");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedBoolean(state, "isKg", target.isKg);
    H.putBoxedBoolean(state, "isMl", target.isMl);
  }
}
