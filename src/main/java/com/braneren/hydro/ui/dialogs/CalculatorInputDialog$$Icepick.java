/*
 * Saves and restores CalculatorInputDialog's mode, unit, defaultValue and currentValue in a Bundle
 * through Icepick helpers, whose keys carry this class's name as a prefix. The boxed variants
 * match the nullable Integer and Float fields, while unit is a plain int.
 */
package com.braneren.hydro.ui.dialogs;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class CalculatorInputDialog$$Icepick<T extends CalculatorInputDialog> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.braneren.hydro.ui.dialogs.CalculatorInputDialog$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved state the fields stay as they are, including a null mode, which loadValues
    // takes as its signal to read the arguments.
    if (state == null) {
      return;
    }
    target.mode = H.getBoxedInt(state, "mode");
    target.unit = H.getInt(state, "unit");
    target.defaultValue = H.getBoxedFloat(state, "defaultValue");
    target.currentValue = H.getBoxedFloat(state, "currentValue");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedInt(state, "mode", target.mode);
    H.putInt(state, "unit", target.unit);
    H.putBoxedFloat(state, "defaultValue", target.defaultValue);
    H.putBoxedFloat(state, "currentValue", target.currentValue);
  }
}
