/*
 * Builds the high-priority alarm notification for drink reminders on the "hydrolite_alert"
 * channel. buildNotification creates one builder and passes it through helper methods in turn.
 * These set the icon and title, a tap intent that opens MainActivity, and sound, vibration and
 * lights from AlertPreferences. They also add a big-text body with a goal-percentage summary, a
 * snooze action and a delete intent. In the paid version one action is added for each drinkware
 * row read from DatabaseDrinkware. Every action and the delete intent is a broadcast to
 * AlertBroadcastReceiver, told apart by action string and request code.
 */
package com.braneren.hydro.ui.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.braneren.hydro.AppSettings;
import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.R;
import com.braneren.hydro.VersionSettings;
import com.braneren.hydro.database.DatabaseDrinkware;
import com.braneren.hydro.database.DatabaseGoals;
import com.braneren.hydro.dictionaries.DrinkwareResources;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.models.Drinkware;
import com.braneren.hydro.receivers.AlertBroadcastReceiver;
import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.ui.activities.MainActivity;

import java.util.Random;
import java.util.UUID;

public abstract class AlertNotification
{
	private static PendingIntent buildContentIntent(final Context context)
	{
		// A fresh random action on each call makes this Intent unequal to earlier ones, so
		// PendingIntent.getActivity creates a new PendingIntent instead of matching an older one;
		// the fromNotification extra marks the launch as coming from a notification.
		final Intent contentIntent = new Intent(HydroApplication.getAppContext(), MainActivity.class);
		contentIntent.setAction("notification_" + UUID.randomUUID());
		contentIntent.putExtra("fromNotification", true);
		contentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// FLAG_UPDATE_CURRENT replaces the extras if a matching PendingIntent already exists.
		return PendingIntent.getActivity(context, randomRequestCode(), contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}


	private static PendingIntent buildBroadcastIntent(final Context context, final String action, final int requestCode)
	{
		final Intent intent = new Intent(context, AlertBroadcastReceiver.class);
		intent.setAction(action);
		// Snooze uses request code 2 and the delete intent uses 3, so together with their distinct
		// action strings the two broadcasts stay separate PendingIntents.
		return PendingIntent.getBroadcast(context, requestCode, intent, 0);
	}


	private static PendingIntent buildDrinkwareIntent(final Context context, final String drinkwareId)
	{
		final Intent intent = new Intent(context, AlertBroadcastReceiver.class);
		intent.setAction("drinkware_request");
		intent.putExtra("drinkwareId", drinkwareId);

		// Extras do not make PendingIntents distinct, so each drinkware gets its own request code:
		// id "5" gives 1005, and an id that safeIntParse cannot read falls back to 0, giving 1000.
		final int notificationId = Toolkit.safeIntParse(drinkwareId, 0) + 1000;
		return PendingIntent.getBroadcast(context, notificationId, intent, 0);
	}


	public static Notification buildNotification(final Context context)
	{
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "hydrolite_alert");
		builder.setPriority(NotificationCompat.PRIORITY_HIGH);
		builder.setCategory(NotificationCompat.CATEGORY_ALARM);

		applyIconAndTitle(context, builder);
		applyContentIntent(context, builder);
		applySoundAndVibration(builder);
		applyBigTextStyle(context, builder);
		// Drinkware actions are added inside applyBigTextStyle, so in the paid version they come
		// before the snooze action in the action row.
		addSnoozeAction(context, builder);
		addDeleteIntent(context, builder);
		return builder.build();
	}


	private static int randomRequestCode()
	{
		final Random random = new Random();
		// nextInt(1000) yields 0 to 999, so the result lies in 1000 to 1999.
		return random.nextInt(1000) + 1000;
	}


	private static void applyBigTextStyle(final Context context, final NotificationCompat.Builder builder)
	{
		final String message = context.getString(R.string.notification_extra_message);
		final NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle().bigText(message);
		applySummary(context, style);

		if(VersionSettings.isPaidVersion())
		{
			addDrinkwareActions(context, builder);
		}

		builder.setStyle(style);
	}


	private static void addDeleteIntent(final Context context, final NotificationCompat.Builder builder)
	{
		final PendingIntent intent = buildBroadcastIntent(context, "cancel_repeat_request", 3);
		builder.setDeleteIntent(intent);
	}


	private static void applySoundAndVibration(final NotificationCompat.Builder builder)
	{
		// Only DEFAULT_SOUND is ever merged into defaults, and vibration and lights are set
		// explicitly, so the setDefaults call at the end does not replace them.
		int defaults = 0;

		// Sound: make sure a non-empty string is returned from the settings before attempting to load it
		if(AlertPreferences.isRingtoneEnabled())
		{
			final String ringtonePath = AlertPreferences.getRingtonePath();

			// An enabled ringtone with an empty path falls back to the system default sound; a
			// disabled ringtone leaves the notification with no sound at all.
			if(!Toolkit.isEmpty(ringtonePath))
			{
				builder.setSound(Uri.parse(ringtonePath));
			}
			else
			{
				defaults |= NotificationCompat.DEFAULT_SOUND;
			}
		}

		if(AlertPreferences.isVibrationEnabled())
		{
			// AppSettings.animationDelays is passed as the vibration pattern, an array of
			// alternating off and on durations in milliseconds.
			builder.setVibrate(AppSettings.animationDelays);
		}

		if(AlertPreferences.areLightsEnabled())
		{
			final int ledColor = Color.GREEN;
			// The LED blinks green, on for 150 ms and off for 500 ms.
			builder.setLights(ledColor, 150, 500);
		}

		builder.setDefaults(defaults);
	}


	private static void addDrinkwareActions(final Context context, final NotificationCompat.Builder builder)
	{
		// Each row becomes a Drinkware whose formatted capacity labels the action and whose
		// drawable id picks the notification icon.
		final HashCursor cursor = DatabaseDrinkware.queryDrinkwareLimit(2);

		while(cursor.moveToNext())
		{
			final Drinkware drinkware = new Drinkware(cursor);
			final int iconId = DrinkwareResources.getNotificationIcon(drinkware.getDrawableId());
			final String title = drinkware.getFormattedCapacityWithUnit();
			final PendingIntent intent = buildDrinkwareIntent(context, drinkware.getDrinkwareId());
			builder.addAction(new NotificationCompat.Action(iconId, title, intent));
		}

		cursor.close();
	}


	private static void applySummary(final Context context, final NotificationCompat.BigTextStyle style)
	{
		// The cast drops any fractional part, so 67.9 percent is shown as 67.
		final int percentComplete = (int)DatabaseGoals.getGoalCompletionPercentage();
		final String summary = context.getString(R.string.notification_summary, percentComplete);
		style.setSummaryText(summary);
	}


	private static void applyContentIntent(final Context context, final NotificationCompat.Builder builder)
	{
		// Auto-cancel removes the notification once it is tapped, and the shown timestamp is the
		// build time.
		builder.setContentIntent(buildContentIntent(context)).setAutoCancel(true).setWhen(System.currentTimeMillis());
	}


	private static void addSnoozeAction(final Context context, final NotificationCompat.Builder builder)
	{
		final PendingIntent snoozeIntent = buildBroadcastIntent(context, "snooze_request", 2);
		// The title embeds the current snooze length in minutes from AlertPreferences.
		final String snoozeTitle = context.getString(R.string.notification_snooze, AlertPreferences.getSnoozeTimeMinutes());
		builder.addAction(R.drawable.icon_snooze, snoozeTitle, snoozeIntent);
	}


	private static void applyIconAndTitle(final Context context, final NotificationCompat.Builder builder)
	{
		final boolean atLeastSDK21 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
		// From Lollipop on, the white icon is used and tinted with notification_color; older
		// versions get the regular icon and no color.
		final int iconId = atLeastSDK21 ? R.drawable.notification_icon_white : R.drawable.notification_icon;

		builder.setSmallIcon(iconId).setContentTitle(context.getString(R.string.alert_notif_title)).setContentText(context.getString(R.string.alert_notif_text));

		if(atLeastSDK21)
		{
			builder.setColor(ContextCompat.getColor(context, R.color.notification_color));
		}
	}
}
