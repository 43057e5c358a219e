/*
 * Marks this build as not paid and supplies the lite settings screen as the settings fragment.
 */
package com.braneren.hydro;

import androidx.fragment.app.Fragment;

import com.braneren.hydro.ui.fragments.LiteSettingsFragment;

public class VersionSettings {

    public static boolean isPaidVersion() {
        return false;
    }


    public static Fragment getSettingsFragment() {
        // Settings screen of the lite version
        return LiteSettingsFragment.newInstance();
    }

}
