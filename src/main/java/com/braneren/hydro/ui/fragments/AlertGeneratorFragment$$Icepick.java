/*
 * Saves and restores the alert generator's four @State fields (start time, end time, alert count
 * and whole-hours flag) to and from a Bundle through Icepick's helper. Each field is stored under
 * a key equal to its own name.
 */
package com.braneren.hydro.ui.fragments;

import android.os.Bundle;

import com.braneren.hydro.models.Time;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class AlertGeneratorFragment$$Icepick<T extends AlertGeneratorFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.braneren.hydro.ui.fragments.AlertGeneratorFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means a fresh start, so the fields stay null and the fragment's loadValues
    // fills in defaults.
    if (state == null) {
      return;
    }
    target.timeFrom = (Time) H.getParcelable(state, "timeFrom");
    target.timeTo = (Time) H.getParcelable(state, "timeTo");
    target.alertCount = H.getBoxedInt(state, "alertCount");
    target.wholeHoursOnly = H.getBoolean(state, "wholeHoursOnly");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // Superclass state is written first here, while restore reads these fields before calling
    // super.
    super.save(target, state);
    H.putParcelable(state, "timeFrom", target.timeFrom);
    H.putParcelable(state, "timeTo", target.timeTo);
    H.putBoxedInt(state, "alertCount", target.alertCount);
    H.putBoolean(state, "wholeHoursOnly", target.wholeHoursOnly);
  }
}
