/*
 * Lite variant of the settings screen that shuts off the pro-only data features. The export and
 * backup containers are hidden when the backup buttons are refreshed. The export, backup, restore
 * and transfer handlers each open the get-pro dialog instead of doing the work, and the SD-card
 * warning update does nothing.
 */
package com.braneren.hydro.version.lite;

import android.view.View;

import com.braneren.hydro.R;
import com.braneren.hydro.settings.SettingsCore;
import com.braneren.toolkit.UIToolkit;

public abstract class SettingsLite extends SettingsCore {
		
//	-------------------  [User interface]   -----------------------------------------------------//
	
	@Override
	protected void updateSDWarning() {}
	
//	-------------------  [Button management]   -----------------------------------------------------//
	
	@Override
	protected void updateBackupButtons() {
		// Passing false hides both containers, so their buttons never appear in the lite build.
		UIToolkit.setNotGone(this, R.id.exportDataContainer, false);
		UIToolkit.setNotGone(this, R.id.backupDataContainer, false);
	}
		
	@Override
	public void exportClicked(View v) {
		// All four data actions route to the same dialog, so changing the upsell here changes it
		// for every action.
		displayGetProDialog();
    }

	@Override
	public void backupClicked(View v) {
		displayGetProDialog();
    }

	@Override
	public void restoreClicked(View v) {
		displayGetProDialog();
    }

	@Override
	public void transferClicked(View v) {
		displayGetProDialog();
    }

//	-------------------  [Alerts]    ---------------------------------------------//
    
    /**
     * Displays the GetProDialog dialog.
     */
    private void displayGetProDialog() {
        GetProDialog.showNewInstance(this);
    }
    
}
