/*
 * Copies the statistics fragment's saved filter fields into a Bundle and back, one key per field,
 * through a shared helper built from this class's name and its bundler map. On save the superclass
 * runs first; on restore it runs last, after these fields are set.
 */
package com.braneren.hydro.ui.fragments;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class StatisticsFragment$$Icepick<T extends StatisticsFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.braneren.hydro.ui.fragments.StatisticsFragment$$Icepick.", BUNDLERS);
  public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the fields keep their declared initial values.
    if (state == null) {
      return;
    }
    target.previousFilterRange = H.getInt(state, "previousFilterRange");
    target.filterRange = H.getInt(state, "filterRange");
    target.filterDayCount = H.getInt(state, "filterDayCount");
    target.filterCondition = H.getString(state, "filterCondition");
    target.filterDate = H.getString(state, "filterDate");
    // The weekday counts travel as a whole int array.
    target.weekdayCounts = H.getIntArray(state, "weekdayCounts");
    super.restore(target, state);
  }

  public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "previousFilterRange", target.previousFilterRange);
    H.putInt(state, "filterRange", target.filterRange);
    H.putInt(state, "filterDayCount", target.filterDayCount);
    H.putString(state, "filterCondition", target.filterCondition);
    H.putString(state, "filterDate", target.filterDate);
    H.putIntArray(state, "weekdayCounts", target.weekdayCounts);
  }
}
