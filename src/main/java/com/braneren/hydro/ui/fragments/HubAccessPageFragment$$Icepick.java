/*
 * Saves HubAccessPageFragment's selectedEmail into a state Bundle and restores it from one,
 * passing the rest of the work to the superclass methods. The helper stores the value under a key
 * built from the class prefix.
 */
package com.braneren.hydro.ui.fragments;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("ALL")
public class HubAccessPageFragment$$Icepick<T extends HubAccessPageFragment> extends Injector.Object<T> {
  private static final Map<java.lang.String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.braneren.hydro.ui.fragments.HubAccessPageFragment$$Icepick.", BUNDLERS);

  public void restore(T target, Bundle state) {
    // With no saved state the field keeps its current value and the superclass restore is skipped.
    if (state == null) return;
    target.selectedEmail = H.getString(state, "selectedEmail");
    super.restore(target, state);
  }

  public void save(T target, Bundle state) {
    // The superclass state is saved first, then this class's field.
    super.save(target, state);
    H.putString(state, "selectedEmail", target.selectedEmail);
  }
}
