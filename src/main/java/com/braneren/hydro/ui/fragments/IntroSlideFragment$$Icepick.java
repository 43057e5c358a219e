/*
 * Saves and restores IntroSlideFragment's topPadding and bottomPadding as boxed Integers, matching
 * the fields' type. restore returns early on a null Bundle and leaves both fields unset. Once
 * restored, the values take precedence over the fragment arguments, because loadValues reads
 * arguments only for fields that are still null.
 */
package com.braneren.hydro.ui.fragments;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class IntroSlideFragment$$Icepick<T extends IntroSlideFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.braneren.hydro.ui.fragments.IntroSlideFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.topPadding = H.getBoxedInt(state, "topPadding");
    target.bottomPadding = H.getBoxedInt(state, "bottomPadding");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedInt(state, "topPadding", target.topPadding);
    H.putBoxedInt(state, "bottomPadding", target.bottomPadding);
  }
}
