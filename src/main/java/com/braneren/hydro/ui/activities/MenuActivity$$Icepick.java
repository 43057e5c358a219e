/*
 * Saves and restores MenuActivity's currentFragmentTag in a Bundle through Icepick's helper, which
 * prefixes the key with this class's name. save writes after the parent injector has run, and
 * restore reads before delegating to it.
 */
package com.braneren.hydro.ui.activities;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MenuActivity$$Icepick<T extends com.braneren.hydro.ui.activities.MenuActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.braneren.hydro.ui.activities.MenuActivity$$Icepick.", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the field keeps its initial value.
    if (state == null) {
      return;
    }
    target.currentFragmentTag = H.getString(state, "currentFragmentTag");
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "currentFragmentTag", target.currentFragmentTag);
  }
}
