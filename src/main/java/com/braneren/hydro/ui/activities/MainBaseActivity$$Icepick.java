/*
 * Copies six state fields of a MainBaseActivity into a Bundle and back, and chains to the
 * MenuActivity saver for the fields it inherits. save and restore must use matching key strings,
 * because H joins each key to the class-name prefix.
 */
package com.braneren.hydro.ui.activities;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings ("ALL")
public class MainBaseActivity$$Icepick<T extends MainBaseActivity> extends com.braneren.hydro.ui.activities.MenuActivity$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.braneren.hydro.ui.activities.MainBaseActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T inTarget, Bundle state) {
    // A null Bundle means there is no saved state, so the fields keep their defaults and the
    // superclass restore is skipped as well.
    if (state == null) {
      return;
    }
    inTarget.currentDate = H.getString(state, "currentDate");
    inTarget.selectedDate = H.getString(state, "selectedDate");
    // The boxed getter keeps a null dailyTotal as null, which MainBaseActivity reads as a total
    // not yet loaded.
    inTarget.dailyTotal = H.getBoxedFloat(state, "dailyTotal");
    inTarget.goalReached = H.getBoolean(state, "goalReached");
    inTarget.loginRequestHandled = H.getBoolean(state, "loginRequestHandled");
    inTarget.listFragmentDisplayed = H.getBoolean(state, "listFragmentDisplayed");
    super.restore(inTarget, state);
  }

  @Override public void save(T inTarget, Bundle state) {
    super.save(inTarget, state);
    H.putString(state, "currentDate", inTarget.currentDate);
    H.putString(state, "selectedDate", inTarget.selectedDate);
    H.putBoxedFloat(state, "dailyTotal", inTarget.dailyTotal);
    H.putBoolean(state, "goalReached", inTarget.goalReached);
    H.putBoolean(state, "loginRequestHandled", inTarget.loginRequestHandled);
    H.putBoolean(state, "listFragmentDisplayed", inTarget.listFragmentDisplayed);
  }
}
