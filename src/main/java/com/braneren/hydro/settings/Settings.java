/*
 * Settings screen that takes all its behaviour, including the pro-only prompts, from the lite
 * settings base.
 */
package com.braneren.hydro.settings;

import com.braneren.hydro.version.lite.SettingsLite;

public class Settings extends SettingsLite {
	
}
