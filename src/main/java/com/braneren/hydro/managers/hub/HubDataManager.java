/*
 * Moves the hub account between states through static calls. login hands the access data to the
 * user singleton and turns auto-upload on. logout disables auto-upload, wipes the whole hubdata
 * preferences file, the hub tables and the cached user, then posts a logout event. clearSession
 * posts the same event but removes only the stored token and the cached ads order, so preferences
 * and tables survive.
 */
package com.braneren.hydro.managers.hub;

import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.database.DatabaseHub;
import com.braneren.hydro.managers.AutoUploadManager;
import com.braneren.hydro.managers.HubAdsOrderManager;
import com.braneren.hydro.models.HubUser;
import com.braneren.hydro.models.events.HubLogoutEvent;
import com.braneren.hydro.models.network.AccessData;
import com.braneren.hydro.toolkits.EventBusToolkit;

public class HubDataManager
{
	public static void clearPreferences()
	{
		// Clears every key in the hubdata file at once, including the token, the GCM token, the
		// upload timestamps and the auto-upload flag.
		HubPreferencesManager.getPreferences().edit().clear().apply();
	}
	
	public static void logout()
	{
		AutoUploadManager.disable();
		clearPreferences();
		DatabaseHub.clearTables();
		HydroApplication.getDataCache().clearHubUser();
		EventBusToolkit.postSticky(new HubLogoutEvent());
	}
	
	public static void login(AccessData access)
	{
		HubUser.getInstance().login(access);
		AutoUploadManager.enable();
	}
	
	public static void clearSession()
	{
		HubUser.clearToken();
		HubAdsOrderManager.clearCachedAdsOrder();
		AutoUploadManager.disable();
		EventBusToolkit.postSticky(new HubLogoutEvent());
	}
}
