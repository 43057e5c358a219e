/*
 * Extends the TimeDialog state handler so an EntryDialog also saves its entry as a Parcelable and
 * its boxed request id, keyed under this class's qualified name.
 */
package com.braneren.hydro.ui.dialogs;

import android.os.Bundle;

import com.braneren.hydro.models.Entry;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class EntryDialog$$Icepick<T extends EntryDialog> extends TimeDialog$$Icepick<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.braneren.hydro.ui.dialogs.EntryDialog$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // Fields are restored before the superclass restore, while save calls the superclass first; a
    // null Bundle skips both.
    if (state == null) {
      return;
    }
    target.entry = (Entry) H.getParcelable(state, "entry");
    target.requestId = H.getBoxedLong(state, "requestId");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "entry", target.entry);
    H.putBoxedLong(state, "requestId", target.requestId);
  }
}
