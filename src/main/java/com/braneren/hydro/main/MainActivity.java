/*
 * Main screen built on the custom-ad activity chain, with screen rotation switched off.
 */
package com.braneren.hydro.main;

import com.braneren.hydro.version.lite.ads.CustomAdActivity;

public class MainActivity extends CustomAdActivity {

	@Override
	public boolean isScreenRotationEnabled() {
		return false;
	}
	
}
