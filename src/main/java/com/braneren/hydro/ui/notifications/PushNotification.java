/*
 * Turns a remote push payload into a notification on the "hydrolite_push" channel.
 * NotificationData parses the payload map once, picking a title and message for the device's
 * two-letter language with fallbacks. It also hashes the message and keeps an optional URL and
 * daily time. It is Parcelable so it can be handed between components. buildNotification reads it
 * back to set the title, text and big-text body, and applyContentIntent opens the URL when one is
 * given, otherwise MainActivity.
 */
package com.braneren.hydro.ui.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.braneren.hydro.AppSettings;
import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.R;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.ui.activities.MainActivity;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class PushNotification
{
	public static Notification buildNotification(final Context context, final NotificationData data)
	{
		final String extraPush = data.getMessage();
		final boolean atLeastSDK21 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
		final int icon = atLeastSDK21 ? R.drawable.notification_icon_white : R.drawable.notification_icon;

		// DEFAULT_ALL is combined with an explicit vibration pattern, and the message is shown
		// both as content text and as the expanded big text.
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "hydrolite_push")
				.setSmallIcon(icon)
				.setContentTitle(data.getTitle(context))
				.setContentText(extraPush)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.setVibrate(AppSettings.animationDelays)
				.setCategory(NotificationCompat.CATEGORY_MESSAGE);

		if(atLeastSDK21)
		{
			final int notificationColor = ContextCompat.getColor(context, R.color.notification_color);
			builder.setColor(notificationColor);
		}

		builder.setStyle(new NotificationCompat.BigTextStyle().bigText(extraPush));
		applyContentIntent(context, builder, data.getUrl());
		return builder.build();
	}


	private static PendingIntent buildContentIntent(final Context context, final Intent contentIntent)
	{
		contentIntent.putExtra("fromNotification", true);
		contentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// This uses the fixed request code 2 and no flags. If a PendingIntent with this code and
		// an equal Intent still exists, getActivity returns it unchanged, and extras are not part
		// of that comparison.
		return PendingIntent.getActivity(context, 2, contentIntent, 0);
	}


	private static void applyContentIntent(final Context context, final NotificationCompat.Builder builder, final String url)
	{
		// A non-empty url is opened with ACTION_VIEW; otherwise the app's MainActivity is
		// launched.
		final Intent contentIntent = Toolkit.isNotEmpty(url) ? new Intent(Intent.ACTION_VIEW, Uri.parse(url)) : new Intent(HydroApplication.getAppContext(), MainActivity.class);
		builder.setContentIntent(buildContentIntent(context, contentIntent));
	}


	public static class NotificationData implements Parcelable
	{
		public static final Parcelable.Creator<NotificationData> CREATOR = new Parcelable.Creator<NotificationData>()
		{
			@Override
			public NotificationData createFromParcel(final Parcel source)
			{
				return new NotificationData(source);
			}


			@Override
			public NotificationData[] newArray(final int size)
			{
				return new NotificationData[size];
			}
		};
		private final String title;
		private final String url;
		private final String messageHash;
		private final String notificationTime;
		private String message;


		public NotificationData(final Map<String, String> notificationData)
		{
			// The first two characters of the default locale string, such as "en" from "en_US",
			// select the localized keys "title_en" and "message_en".
			final String language = Locale.getDefault().toString().substring(0, 2);
			title = resolveTitle(notificationData, language);
			final String message = notificationData.get("message_" + language);
			// A missing or empty localized message falls back to "message", and a missing one
			// becomes "", so the hash and getMessage never see null.
			this.message = Toolkit.isNotEmpty(message) ? message : notificationData.get("message");
			this.message = this.message == null ? "" : this.message;
			messageHash = Toolkit.md5(this.message);
			url = notificationData.get("url");
			notificationTime = notificationData.get("notification_time");
		}


		private String resolveTitle(final Map<String, String> notificationData, final String language)
		{
			// The localized title is only consulted when the plain "title" key is non-empty;
			// otherwise title stays null and getTitle substitutes the app's alert title.
			String title = notificationData.get("title");

			if(Toolkit.isNotEmpty(title))
			{
				final String localizedTitle = notificationData.get("title_" + language);
				title = Toolkit.isNotEmpty(localizedTitle) ? localizedTitle : title;
			}
			else
			{
				title = null;
			}

			return title;
		}


		/**
		 * Reads data from a parcel.
		 *
		 * @param in the parcel with the original data to be loaded into the object
		 */
		NotificationData(final Parcel in)
		{
			// Fields are read in exactly the order writeToParcel writes them; changing one order
			// without the other would mix up the fields.
			title = in.readString();
			message = in.readString();
			url = in.readString();
			messageHash = in.readString();
			notificationTime = in.readString();
		}


		@Override
		public int describeContents()
		{
			return 0;
		}


		String getMessage()
		{
			return message;
		}


		public String getMessageHash()
		{
			return messageHash;
		}


		public long getNextTimeInMillis()
		{
			final Calendar calendar = DateToolkit.getTimeCalendarFromString(notificationTime);
			// If the parsed instant is at or before the current time, one day is added; for
			// example an instant one hour in the past moves to 23 hours ahead.
			final boolean nextDay = calendar.getTimeInMillis() <= System.currentTimeMillis();
			final long nextTimeInMillis = calendar.getTimeInMillis() + (nextDay ? DateUtils.DAY_IN_MILLIS : 0);
			return nextTimeInMillis;
		}


		String getTitle(final Context context)
		{
			// A null title, set by resolveTitle when no plain title was sent, falls back to
			// alert_notif_title.
			return title == null ? context.getString(R.string.alert_notif_title) : title;
		}


		String getUrl()
		{
			return url;
		}


		/**
		 * True only when notification_time was present and non-empty, the case in which
		 * getNextTimeInMillis has a string to parse.
		 */
		public boolean hasNotificationTime()
		{
			return Toolkit.isNotEmpty(notificationTime);
		}


		@Override
		public void writeToParcel(final Parcel dest, final int flags)
		{
			// The order must match the Parcel constructor: title, message, url, messageHash,
			// notificationTime.
			dest.writeString(title);
			dest.writeString(message);
			dest.writeString(url);
			dest.writeString(messageHash);
			dest.writeString(notificationTime);
		}
	}
}
