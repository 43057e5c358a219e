/*
 * Routes system and app broadcasts about hydration alerts to one handler per action. Boot,
 * package-replace and watchdog broadcasts ask AlertScheduleService to reschedule. Notification
 * actions add a drink, snooze or stop repeats, and alert triggers post the alert notification and
 * queue the next repeat. Scheduling is only requested here, never done directly, and any exception
 * is logged and swallowed so a bad intent cannot crash the receiver.
 */
package com.braneren.hydro.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.braneren.hydro.R;
import com.braneren.hydro.VersionSettings;
import com.braneren.hydro.database.Database;
import com.braneren.hydro.database.DatabaseDrinkware;
import com.braneren.hydro.managers.NotificationChannelManager;
import com.braneren.hydro.managers.ToastManager;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.models.Drinkware;
import com.braneren.hydro.models.Entry;
import com.braneren.hydro.services.AlertScheduleService;
import com.braneren.hydro.services.DataService;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.toolkits.Debug;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.ui.notifications.AlertNotification;
import com.braneren.hydro.ui.notifications.PushNotification;

public class AlertBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Branch order matters: the last branch matches any intent with an "id" extra, so the
        // named actions must be tested first or they would be treated as alert triggers.
        try {
            String action = intent.getAction();

            if (Intent.ACTION_MY_PACKAGE_REPLACED.equalsIgnoreCase(action)) {

                Database.resetDatabase();
                rescheduleAlert();

            } else if (Intent.ACTION_BOOT_COMPLETED.equalsIgnoreCase(action) || (action != null && action.endsWith(".QUICKBOOT_POWERON"))) {

                // Also reached for quick-boot broadcasts, which are matched by suffix; the null
                // check above is needed because endsWith would throw on a null action.
                rescheduleAlert();

            } else if ("ALARM_WATCHDOG".equalsIgnoreCase(action)) {

                rescheduleAlert();

            } else if ("ALARM_PUSH_NOTIFICATION".equalsIgnoreCase(action)) {

                showDelayedPushNotification(context, intent);

            } else if (Toolkit.safeEquals(action, "drinkware_request")) {

                handleDrinkwareRequest(context, intent);

            } else if (Toolkit.safeEquals(action, "snooze_request")) {

                snoozeAlert(context);

            } else if (Toolkit.safeEquals(action, "cancel_repeat_request")) {

                cancelRepeatAlert();

            } else if (intent.hasExtra("id") || Toolkit.safeEquals(action, "alert_snooze") || Toolkit.safeEquals(action, "alert_repeat")) {

                // A firing alert posts the notification, then requests the next repeat from the
                // intent's repeatCount, then clears the stored snooze timestamp if the intent is
                // flagged as a snooze.
                showAlertNotification(context);
                scheduleRepeatAlert(intent);
                clearSnoozeIfRequested(intent);
            }
        } catch (Exception e) {

            Debug.printStackTrace(e);
        }
    }

    private static void cancelAllNotifications(Context context) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {

            notificationManager.cancelAll();
        }
    }

    /**
     * Public entry that dismisses every notification of the app, not only the alert, and stops
     * pending repeats.
     */
    public static void cancelAlerts(Context context) {

        cancelAllNotifications(context);

        AlertScheduleService.requestCancelRepeatAlertAction();
    }

    private static void cancelRepeatAlert() {

        AlertScheduleService.requestCancelRepeatAlertAction();
    }

    private static void scheduleRepeatAlert(Intent intent) {

        // A missing repeatCount extra is passed on as 0.
        AlertScheduleService.requestRepeatAlertScheduleAction(intent.getIntExtra("repeatCount", 0));
    }

    private void addDrinkwareById(String drinkwareIdExtra) {

        Drinkware drinkware = DatabaseDrinkware.getDrinkware(drinkwareIdExtra);

        // When the lookup yields null, no entry is recorded and no toast is shown.
        if (drinkware != null) {

            DataService.requestEntryDataOperation(new Entry(drinkware, DateToolkit.getCurrentDate()), 0);

            ToastManager.showToastResource(R.string.notification_drinkware_added);
        }
    }

    private void showAlertNotification(Context context) {

        Notification notification = AlertNotification.buildNotification(context);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {

            NotificationChannelManager.createAlertChannel(context, notificationManager);

            // The fixed id 1021 means a new alert replaces the one already shown instead of
            // stacking.
            notificationManager.notify(1021, notification);
        }
    }

    private void showDelayedPushNotification(Context context, Intent intent) {

        // Without a notificationData extra the broadcast is ignored.
        PushNotification.NotificationData notificationData = intent.getParcelableExtra("notificationData");

        if (notificationData != null) {

            Debug.i(">> FCM - Displaying delayed notification");

            Notification notification = PushNotification.buildNotification(context, notificationData);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {

                NotificationChannelManager.createPushChannel(context, notificationManager);

                // Tagging with the message hash keeps each distinct push message as its own
                // notification, separate from the untagged alert that also uses id 1021. A repeat
                // of the same hash replaces its earlier copy.
                notificationManager.notify(notificationData.getMessageHash(), 1021, notification);
            }
        }
    }

    private void handleDrinkwareRequest(Context context, Intent intent) {

        // Outside the paid version the request is ignored entirely and the notifications stay up.
        if (VersionSettings.isPaidVersion()) {

            String drinkwareId = intent.getStringExtra("drinkwareId");

            if (drinkwareId != null) {

                addDrinkwareById(drinkwareId);
            }

            // Notifications are cleared even when no drinkwareId was supplied.
            cancelAllNotifications(context);
        }
    }

    private void snoozeAlert(Context context) {

        AlertScheduleService.requestSnoozeAlertScheduleAction();

        cancelAllNotifications(context);
    }

    private void rescheduleAlert() {

        AlertScheduleService.requestAlertRescheduleAction();
    }

    private void clearSnoozeIfRequested(Intent intent) {

        boolean snooze = intent.getBooleanExtra("snooze", false);

        if (snooze) {

            AlertPreferences.clearSnoozeTimestamp();
        }
    }
}
