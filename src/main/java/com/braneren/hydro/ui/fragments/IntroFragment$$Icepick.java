/*
 * Saves and restores IntroFragment's loginRequestHandled flag in the instance-state Bundle. Keys
 * are prefixed with this class's name, so they do not clash with other entries. restore returns
 * early on a null Bundle, so a fresh start keeps the field's default of false. Restoring the flag
 * stops a recreated fragment from posting the login request again.
 */
package com.braneren.hydro.ui.fragments;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class IntroFragment$$Icepick<T extends IntroFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.braneren.hydro.ui.fragments.IntroFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.loginRequestHandled = H.getBoolean(state, "loginRequestHandled");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "loginRequestHandled", target.loginRequestHandled);
  }
}
