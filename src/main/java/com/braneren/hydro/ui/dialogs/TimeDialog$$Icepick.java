/*
 * Saves and restores the dialog's selectedTimeComponents Time in a Bundle through an Icepick
 * helper built with this class's name as key prefix; restore returns early on a null Bundle, so a
 * freshly created dialog keeps the null field and fills it itself.
 */
package com.braneren.hydro.ui.dialogs;

import android.os.Bundle;

import com.braneren.hydro.models.Time;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TimeDialog$$Icepick<T extends com.braneren.hydro.ui.dialogs.TimeDialog> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

  private static final Injector.Helper H = new Injector.Helper("com.braneren.hydro.ui.dialogs.TimeDialog$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.selectedTimeComponents = (Time) H.getParcelable(state, "selectedTimeComponents");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "selectedTimeComponents", target.selectedTimeComponents);
  }
}
