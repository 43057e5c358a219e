/*
 * Saves AlertsFragment's expandedAlertId to a Bundle and restores it from one, chaining to the
 * parent injector for fields of parent types.
 */
package com.braneren.hydro.ui.fragments;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class AlertsFragment$$Icepick<T extends AlertsFragment> extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    /**
     * Keys are stored under this class prefix plus the field name.
     */
    private static final Injector.Helper H = new Injector.Helper("com.braneren.hydro.ui.fragments.AlertsFragment$$Icepick.", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        // Nothing is restored when there is no saved state, as on first creation.
        if (state != null) {
            target.expandedAlertId = H.getString(state, "expandedAlertId");
            super.restore(target, state);
        }
    }

    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        H.putString(state, "expandedAlertId", target.expandedAlertId);
    }
}
