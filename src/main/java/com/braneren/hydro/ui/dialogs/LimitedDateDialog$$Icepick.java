/*
 * Saves the three @State fields of LimitedDateDialog into a Bundle and restores them, chaining to
 * DateDialog$$Icepick so the parent's fields go through the same Bundle.
 */
package com.braneren.hydro.ui.dialogs;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class LimitedDateDialog$$Icepick<T extends LimitedDateDialog> extends DateDialog$$Icepick<T> {
  /**
   * Bundler registry handed to H; nothing is added to it here, so every field goes through H's
   * plain Integer and int[] accessors.
   */
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper H = new Injector.Helper("com.braneren.hydro.ui.dialogs.LimitedDateDialog$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so neither this class's fields nor the parent's
    // are touched.
    if (state == null) {
      return;
    }
    target.requestMode = H.getBoxedInt(state, "requestMode");
    target.limitDateComponents = H.getIntArray(state, "limitDateComponents");
    target.jointLimitDate = H.getBoxedInt(state, "jointLimitDate");
    // This class's keys are read before the parent restores its own, which is the reverse of the
    // order used in save.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // Parent fields are written first, then the three fields of this class under their own key
    // names.
    super.save(target, state);
    H.putBoxedInt(state, "requestMode", target.requestMode);
    H.putIntArray(state, "limitDateComponents", target.limitDateComponents);
    H.putBoxedInt(state, "jointLimitDate", target.jointLimitDate);
  }
}
