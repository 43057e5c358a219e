/*
 * Copies the fragment's two @State fields, infoShown and calculatorData, into a Bundle on save and
 * back out on restore, reading and writing them through a shared helper that owns the key prefix
 * and the bundler map; a null bundle restores nothing.
 */
package com.braneren.hydro.ui.fragments;

import android.os.Bundle;

import com.braneren.hydro.models.CalculatorData;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class GoalCalculatorFragment$$Icepick<T extends GoalCalculatorFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.braneren.hydro.ui.fragments.GoalCalculatorFragment$$Icepick.", BUNDLERS);

  /**
   * Runs the parent restore after this class's fields are set, while save calls the parent first;
   * a null state leaves the target's fields as they are.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.infoShown = H.getBoolean(state, "infoShown");
    target.calculatorData = H.getParcelable(state, "calculatorData");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "infoShown", target.infoShown);
    H.putParcelable(state, "calculatorData", target.calculatorData);
  }
}
