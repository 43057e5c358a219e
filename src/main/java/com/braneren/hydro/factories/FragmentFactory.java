/*
 * Maps navigation menu item ids to the fragment shown for each item and to that fragment's class
 * name. The two methods must list the same ids. For the settings and sync items, the choice
 * depends on VersionSettings and on the HubUser login state at the moment of the call. Ids not
 * listed make both methods return null.
 */
package com.braneren.hydro.factories;

import androidx.fragment.app.Fragment;

import com.braneren.hydro.R;
import com.braneren.hydro.VersionSettings;
import com.braneren.hydro.models.HubUser;
import com.braneren.hydro.ui.fragments.AlertsFragment;
import com.braneren.hydro.ui.fragments.ChartsFragment;
import com.braneren.hydro.ui.fragments.GoalCalculatorFragment;
import com.braneren.hydro.ui.fragments.HubAccessFragment;
import com.braneren.hydro.ui.fragments.HubFragment;
import com.braneren.hydro.ui.fragments.StatisticsFragment;

public class FragmentFactory {

    /**
     * Builds a new fragment on every call. The goal calculator gets argument 1, and the sync item
     * falls back to HubAccessFragment.newMenuInstance(0) when no hub user is logged in. Callers
     * must handle the null result for ids not listed.
     */
    public static Fragment getFragmentForMenuItem(int resid) {
        switch (resid) {
            case R.id.menu_charts:
                return ChartsFragment.newInstance();
            case R.id.menu_statistics:
                return StatisticsFragment.newInstance();
            case R.id.menu_goal_calculator:
                return GoalCalculatorFragment.newInstance(1);
            case R.id.menu_alerts:
                return AlertsFragment.newInstance();
            case R.id.menu_settings:
                return VersionSettings.getSettingsFragment();
            case R.id.menu_sync:
                return HubUser.isLoggedIn() ? HubFragment.newInstance() : HubAccessFragment.newMenuInstance(0);
        }

        return null;
    }

    /**
     * Class.toString() adds a "class " prefix, e.g. "class
     * com.braneren.hydro.ui.fragments.ChartsFragment"; unknown ids return null
     */
    public static String getFragmentClassName(int resid) {
        switch (resid) {
            case R.id.menu_charts:
                return ChartsFragment.class.toString();
            case R.id.menu_statistics:
                return StatisticsFragment.class.toString();
            case R.id.menu_goal_calculator:
                return GoalCalculatorFragment.class.toString();
            case R.id.menu_alerts:
                return AlertsFragment.class.toString();
            case R.id.menu_settings:
                // The settings fragment's concrete type is only known through VersionSettings, so
                // a fragment is created here just to read its runtime class.
                return VersionSettings.getSettingsFragment().getClass().toString();
            case R.id.menu_sync:
                // Uses the same login check as getFragmentForMenuItem so the name matches the
                // fragment built there; if login state changes between the two calls, they can
                // disagree.
                return (HubUser.isLoggedIn() ? HubFragment.class : HubAccessFragment.class).toString();
        }

        return null;
    }
}
