/*
 * Saves and restores ChartPageFragment's three @State fields in the instance-state Bundle, under
 * keys prefixed with this class's qualified name, and chains to the parent injector. On a null
 * Bundle, restore returns early and the fields keep their initial values: dateFilterRange stays a
 * fresh ChartRange and both positions stay null.
 */
package com.braneren.hydro.ui.fragments;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ChartPageFragment$$Icepick<T extends ChartPageFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper H = new Injector.Helper("com.braneren.hydro.ui.fragments.ChartPageFragment$$Icepick.", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    // Boxed ints keep null, so a position that was never set comes back as null rather than 0.
    target.previousFilterPosition = H.getBoxedInt(state, "previousFilterPosition");
    target.filterPosition = H.getBoxedInt(state, "filterPosition");
    target.dateFilterRange = H.getParcelable(state, "dateFilterRange");
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedInt(state, "previousFilterPosition", target.previousFilterPosition);
    H.putBoxedInt(state, "filterPosition", target.filterPosition);
    H.putParcelable(state, "dateFilterRange", target.dateFilterRange);
  }
}
