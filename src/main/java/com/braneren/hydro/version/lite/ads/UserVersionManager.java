package com.braneren.hydro.version.lite.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.braneren.hydro.managers.data.DataManager;

public class UserVersionManager {
	
	public static final int CURRENT_NEW_USER_VERSION = 1;
	
	/**
	 * Stores the current user version.
	 */
	public static void storeNewUserVersion(Context context) {
		SharedPreferences preferences = DataManager.getPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("userVersion", CURRENT_NEW_USER_VERSION);
		editor.commit();
	}
	
	/**
	 * Checks whether the user is a new user version or not.
	 * @return True if the user is the new version user, false otherwise.
	 */
	public static boolean isNewUser(Context context) {
		// A missing value reads as -1, so a user with no stored version never counts as new. Any
		// stored version at or above the current one does count as new.
		final int userVersion = DataManager.getPreferences(context).getInt("userVersion", -1);
		return ( userVersion >= CURRENT_NEW_USER_VERSION );
	}
	
}
