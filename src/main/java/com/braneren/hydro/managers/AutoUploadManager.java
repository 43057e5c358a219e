package com.braneren.hydro.managers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.managers.hub.HubInterfaceManager;
import com.braneren.hydro.managers.hub.HubPreferencesManager;
import com.braneren.hydro.models.HubUser;
import com.braneren.hydro.receivers.HubBroadcastReceiver;
import com.braneren.hydro.toolkits.Debug;
import com.braneren.hydro.toolkits.Toolkit;

/**
 * Automatic hub synchronization: keeps the next upload time in the hub preferences, sets an alarm
 * to HubBroadcastReceiver for it, and starts the synchronization once it is due (on the alarm, on
 * boot, on app resume) or when an immediate upload request is pending.
 */
public class AutoUploadManager
{
	/**
	 * Request reasons: local data changed, a synchronization saved downloaded data, a
	 * synchronization brought nothing new.
	 */
	public static final int REASON_LOCAL_CHANGE = 1;
	public static final int REASON_DATA_UPDATED = 2;
	public static final int REASON_NO_NEW_DATA = 3;

	/**
	 * Synchronization mode of an automatic upload.
	 */
	public static final int AUTO_UPLOAD_MODE = 6;

	private static final String ACTION_AUTO_UPLOAD = "hubAutoUpload";
	private static final int ALARM_REQUEST_CODE = 4400;

	private static long getDelay(int reason)
	{
		switch (reason)
		{
			case REASON_LOCAL_CHANGE:
				return AlarmManager.INTERVAL_FIFTEEN_MINUTES;
			case REASON_DATA_UPDATED:
				return AlarmManager.INTERVAL_HOUR;
			default:
				return AlarmManager.INTERVAL_HOUR * 3;
		}
	}

	public static void enable()
	{
		HubPreferencesManager.setAutoUploadEnabled(true);
		scheduleRequest(REASON_NO_NEW_DATA);
	}

	public static void disable()
	{
		HubPreferencesManager.setAutoUploadEnabled(false);
		getAlarmManager().cancel(getAlarmIntent());
	}

	/**
	 * An earlier upload time already set is kept, so repeated local changes do not keep pushing
	 * the upload back.
	 */
	public static void scheduleRequest(int reason)
	{
		if (HubPreferencesManager.isAutoUploadEnabled())
		{
			long uploadTime = System.currentTimeMillis() + getDelay(reason);
			Long scheduledTime = HubPreferencesManager.getNextAutoUploadTime();

			if (scheduledTime == null || scheduledTime > uploadTime)
			{
				HubPreferencesManager.setNextAutoUploadTime(uploadTime);
				setAlarm(uploadTime);
				Debug.saveHubLog("Auto upload scheduled (reason " + reason + ")");
			}
		}
	}

	/**
	 * A pending immediate request goes first; otherwise a due automatic upload starts, and a later
	 * one gets its alarm again (alarms do not survive a reboot).
	 */
	public static void checkAutoUpload()
	{
		if (HubUser.isLoggedIn() && Toolkit.isInternetEnabled())
		{
			Integer immediateRequest = HubPreferencesManager.getImmediateUploadRequest();
			Long scheduledTime = HubPreferencesManager.getNextAutoUploadTime();

			if (immediateRequest != null)
			{
				HubInterfaceManager.requestSynchronization(immediateRequest);
			}
			else if (HubPreferencesManager.isAutoUploadEnabled() && scheduledTime != null)
			{
				if (scheduledTime <= System.currentTimeMillis())
				{
					HubInterfaceManager.requestSynchronization(AUTO_UPLOAD_MODE);
				}
				else
				{
					setAlarm(scheduledTime);
				}
			}
		}
	}

	/**
	 * Starts the pending immediate request now; offline it stays stored for checkAutoUpload.
	 */
	public static void requestUpload()
	{
		Integer immediateRequest = HubPreferencesManager.getImmediateUploadRequest();

		if (immediateRequest != null && Toolkit.isInternetEnabled())
		{
			HubInterfaceManager.requestSynchronization(immediateRequest);
		}
	}

	private static AlarmManager getAlarmManager()
	{
		return (AlarmManager) HydroApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
	}

	private static PendingIntent getAlarmIntent()
	{
		Context context = HydroApplication.getAppContext();
		Intent intent = new Intent(context, HubBroadcastReceiver.class);
		intent.setAction(ACTION_AUTO_UPLOAD);
		return PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private static void setAlarm(long uploadTime)
	{
		AlertScheduleManager.setExactAlarm(getAlarmManager(), uploadTime, getAlarmIntent());
	}
}
