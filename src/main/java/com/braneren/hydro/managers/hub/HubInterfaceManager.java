/*
 * Turns local edits into hub work. Each change method first checks that a hub user exists, then
 * logs the change in the hub tables and schedules an auto-upload with request value 1. The
 * timestamp methods are the exception: they store the current time even with no user and only the
 * upload waits on the user check. requestSynchronization instead checks the logged-in state and
 * hands off to the synchronization service.
 */
package com.braneren.hydro.managers.hub;

import com.braneren.hydro.R;
import com.braneren.hydro.database.DatabaseHub;
import com.braneren.hydro.managers.AutoUploadManager;
import com.braneren.hydro.models.HubUser;
import com.braneren.hydro.services.HubSynchronizationService;
import com.braneren.hydro.toolkits.Debug;
import com.braneren.hydro.ui.dialogs.NotificationDialog;

public class HubInterfaceManager extends DatabaseHub
{
	public static void updateFirstFieldAndUpload(String paramId)
	{
		if (hasUser())
		{
			DatabaseHub.logParamExceptionDeletion(paramId);
			requestAutoUpload();
		}
	}
	
	public static void updateSecondFieldAndUpload(String goalId)
	{
		if (hasUser())
		{
			DatabaseHub.logGoalDeletion(goalId);
			requestAutoUpload();
		}
	}
	
	/**
	 * The stored time is set with or without a user, so a later login still finds the pending
	 * timestamp.
	 */
	public static void clearUserValuesTimestampAndUpload()
	{
		HubPreferencesManager.setUserValuesUploadTimestamp();
		if (hasUser()) { requestAutoUpload(); }
	}

	private static void requestAutoUpload()
	{
		AutoUploadManager.scheduleRequest(1);
	}
	
	public static void requestSynchronization(int mode)
	{
		if (HubUser.isLoggedIn())
		{
			// Drops any scheduled auto-upload time and immediate request before the
			// synchronization is requested.
			HubPreferencesManager.clearUploadRequests();
			Debug.saveHubLog("Request synchronization: mode " + mode);
			HubSynchronizationService.requestSynchronization(mode);
		}
	}
	
	public static NotificationDialog createErrorDialog()
	{
		return NotificationDialog.newInstanceWithTitle(R.string.dialog_title_error, R.string.hub_internet_error);
	}
	
	private static boolean hasUser()
	{
		return HubUser.userExists();
	}
	
	public static void clearDrinkwareTimestampAndUpload()
	{
		HubPreferencesManager.setDrinkwareUploadTimestamp();
		if (hasUser()) { requestAutoUpload(); }
	}
	
	public static void setRecordStateAndUpload(String recordId)
	{
		if (hasUser())
		{
			DatabaseHub.logDrinkwareChange(recordId, 0);
			requestAutoUpload();
		}
	}
	
	/**
	 * For a record where isUnlinked reports true for "0", the local entry is deleted outright; any
	 * other record is logged with change state 2. Both paths then schedule an upload.
	 */
	public static void toggleRecordAndUpload(String recordId)
	{
		if (hasUser())
		{
			if (DatabaseHub.isUnlinked("0", recordId))
			{
				DatabaseHub.deleteDrinkwareEntry(recordId);
			}
			else
			{
				DatabaseHub.logDrinkwareChange(recordId, 2);
			}
			
			requestAutoUpload();
		}
	}
	
	public static void markRecordAndUpload(String recordId)
	{
		if (hasUser())
		{
			// Only linked records are logged with state 1, yet the upload is scheduled in both
			// cases.
			if (!DatabaseHub.isUnlinked("0", recordId))
			{
				DatabaseHub.logDrinkwareChange(recordId, 1);
			}
			
			requestAutoUpload();
		}
	}
}
