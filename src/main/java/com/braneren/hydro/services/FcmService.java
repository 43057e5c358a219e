package com.braneren.hydro.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.braneren.hydro.AppSettings;
import com.braneren.hydro.managers.AlertScheduleManager;
import com.braneren.hydro.managers.AutoUploadManager;
import com.braneren.hydro.managers.NotificationChannelManager;
import com.braneren.hydro.managers.hub.HubPreferencesManager;
import com.braneren.hydro.managers.network.HubClient;
import com.braneren.hydro.models.HubUser;
import com.braneren.hydro.models.network.GcmTokenUpdateRequest;
import com.braneren.hydro.models.network.GcmTokenUpdateResponse;
import com.braneren.hydro.models.network.HubError;
import com.braneren.hydro.models.network.HubResponse;
import com.braneren.hydro.receivers.AlertBroadcastReceiver;
import com.braneren.hydro.toolkits.Debug;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.ui.notifications.PushNotification;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives Firebase Cloud Messaging pushes and keeps the registration token and topic
 * subscriptions in line with hub login state.
 */
public class FcmService extends FirebaseMessagingService
{
    /**
     * notify(tag, id) replaces a shown notification with the same tag. With one fixed ID, pushes
     * with different tags coexist and a repeated tag replaces the earlier one.
     */
    private static final int NOTIFICATION_ID = 42;

    private void displayNotification(PushNotification.NotificationData data)
    {
        // Retrieve the global context
        Context context = getApplicationContext();

        // It's time to notify
        if(data.hasNotificationTime() == false)
        {
            Debug.i(">> FCM - Displaying notification");
            Notification notification = PushNotification.buildNotification(context, data);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

            if(notificationManager != null)
            {
                // Channels are set up before posting, because Android 8.0+ requires a channel for
                // the notification.
                NotificationChannelManager.createAlertChannel(context, notificationManager);
                NotificationChannelManager.createPushChannel(context, notificationManager);
                notificationManager.notify(data.getMessageHash(), FcmService.NOTIFICATION_ID, notification);
            }
        }

        // Schedule delayed notification
        else
        {
            Debug.i(">> FCM - Scheduling delayed notification");

            // Schedule delayed notification with alarm manager
            Intent intent = new Intent(context, AlertBroadcastReceiver.class);
            intent.setAction("ALARM_PUSH_NOTIFICATION");
            intent.putExtra("notificationData", data);

            // Request code 0 and the fixed action make every delayed push share one PendingIntent.
            // FLAG_UPDATE_CURRENT overwrites its extras with the latest data.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            );

            // Proceed with scheduling
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            AlertScheduleManager.setExactAlarm(alarmManager, data.getNextTimeInMillis(), pendingIntent);
        }
    }

    /**
     * A missing or empty "message" shows nothing.
     */
    private void handleMessageRequest(Map<String, String> data)
    {
        // Retrieve message command if there is one included
        String message = data.get("message");

        // If the current message is not empty
        if(Toolkit.isNotEmpty(message))
        {
            // Build the notification data and display it
            Debug.i(">> FCM - Preparing notification");
            PushNotification.NotificationData notificationData = new PushNotification.NotificationData(data);
            displayNotification(notificationData);
        }
    }

    private void handleSyncRequest(Map<String, String> data)
    {
        // Validate user is logged into the hub
        if(!HubUser.isLoggedIn())
        {
            return;
        }

        // Validate sync command is included
        String syncRequest = data.get("command");

        // Only an exact, case-sensitive "sync" command triggers the upload, and only for logged-in
        // users.
        if("sync".equals(syncRequest))
        {
            // It's time to sync up
            Debug.i(">> FCM - Requesting upload");
            HubPreferencesManager.setImmediateUploadRequest(5);
            AutoUploadManager.requestUpload();
        }
    }

    /**
     * Uploads the token only when logged in and when it differs from the stored one. The token is
     * stored only after the hub reports success, so any failure leaves it to be retried on the
     * next updateToken. Failure paths report distinct codes: -2 on transport failure, -1 on a
     * non-2xx response, -3 on an empty body and 0 on an exception while reading.
     */
    private static void reportTokenUpdate(String currentToken)
    {
        // Validate hub user is logged in
        if(!HubUser.isLoggedIn())
        {
            return;
        }

        // If the current token hasn't been uploaded yet
        if(!HubPreferencesManager.matchesGcmToken(currentToken))
        {
            // Request the upload of the current token
            try
            {
                // Send request and enqueue response listener
                Debug.i(">> FCM - Uploading new token");
                GcmTokenUpdateRequest updateRequest = new GcmTokenUpdateRequest(currentToken, null);
                HubClient.updateGcmToken(updateRequest, new Callback<GcmTokenUpdateResponse>()
                {
                    @Override
                    public void onFailure(@NonNull Call<GcmTokenUpdateResponse> call, @NonNull Throwable throwable)
                    {
                        Debug.i(">> FCM - Token upload error : " + throwable);
                        HubError.reportErrorToAnalytics(-2);
                    }

                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public void onResponse(@NonNull Call<GcmTokenUpdateResponse> call, @NonNull Response<GcmTokenUpdateResponse> response)
                    {
                        // An exception here is reported as 0 and the token is not stored.
                        try
                        {
                            // Check whether the call succeeded
                            if(response.isSuccessful())
                            {
                                HubResponse hubResponse = response.body();

                                if(hubResponse != null)
                                {
                                    // If data was uploaded properly
                                    if(hubResponse.isSuccess())
                                    {
                                        // Log event and store current token
                                        Debug.i(">> FCM - Token uploaded successfully");
                                        HubPreferencesManager.setGcmToken(currentToken);
                                    }

                                    // Oops, something went wrong with the upload
                                    else
                                    {
                                        // Log the error and report it to analytics
                                        HubError error = hubResponse.getError(updateRequest);
                                        Debug.i(">> FCM - Token upload error : " + error);
                                        error.reportErrorToAnalytics();
                                    }
                                }

                                // Empty response body
                                else
                                {
                                    HubError.reportErrorToAnalytics(-3);
                                }
                            }

                            // Unsuccessful response from service
                            else
                            {
                                HubError.reportErrorToAnalytics(-1);
                            }
                        }

                        // Catch any issue while parsing response
                        catch(Exception e)
                        {
                            HubError.reportErrorToAnalytics(0);
                        }
                    }
                });
            }

            // Token upload exception
            catch(Exception exception)
            {
                Debug.i(">> FCM - Token upload exception: " + exception);
                Debug.printStackTrace(exception);
            }
        }
    }

    public static void resetToken()
    {
        Debug.i(">> FCM - Resetting current token...");
        // Runs revoke then update on one background thread. deleteToken itself completes
        // asynchronously.
        new Thread(() ->
        {
            revokeToken();
            updateToken();
        }).start();
    }

    /**
     * Unsubscribes from both topics and deletes the token. Preferences are cleared right away,
     * whatever the later outcome of the deletion.
     */
    private static void revokeToken()
    {
        Debug.i(">> FCM - Revoking current token...");

        // Unsubscribe from previously subscribed topics
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        messaging.unsubscribeFromTopic(AppSettings.onlineEventName);
        messaging.unsubscribeFromTopic(AppSettings.offlineEventName);

        // Revoke current token and clear current preferences
        FirebaseMessaging.getInstance().deleteToken()
            .addOnSuccessListener(unused -> Debug.i("FCM - Unregistered"))
            .addOnFailureListener(throwable ->
            {
                Debug.w("FCM - Failed to unregister");
                Debug.printStackTrace(throwable);
            });

        // We need to clear current preferences
        HubPreferencesManager.clearGcmToken();
    }

    public static void unregister()
    {
        // Revoke current token and clear current preferences
        new Thread(FcmService::revokeToken).start();
    }

    /**
     * Task listeners run on the main thread by default, so the upload work is moved to a new
     * thread.
     */
    public static void updateToken()
    {
        // Double-check that we've not missed a previous token registration
        Debug.i(">> FCM - Double-checking the current token...");
        FirebaseMessaging.getInstance().getToken()
            .addOnSuccessListener(token ->
            {
                Debug.i("FCM - Token received");
                new Thread(() -> updateToken(token)).start();
            })
            .addOnFailureListener(throwable -> Debug.i("FCM - Failed to retrieve token: " + throwable));
    }

    /**
     * Topic membership follows login state: logged-in users move to onlineEventName, everyone else
     * to offlineEventName. Only logged-in users with a non-empty token upload it.
     */
    private static void updateToken(String currentToken)
    {
        Debug.i(">> FCM - Current token received");

        // If user is logged in, subscribe to the logged-in topic and unsubscribe from the other one
        if(HubUser.isLoggedIn())
        {
            FirebaseMessaging.getInstance().subscribeToTopic(AppSettings.onlineEventName);
            FirebaseMessaging.getInstance().unsubscribeFromTopic(AppSettings.offlineEventName);

            // Upload current token to the hub
            if(Toolkit.isNotEmpty(currentToken))
            {
                reportTokenUpdate(currentToken);
            }
        }

        // Otherwise, unsubscribe from the logged-in topic and subscribe to the other one
        else
        {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(AppSettings.onlineEventName);
            FirebaseMessaging.getInstance().subscribeToTopic(AppSettings.offlineEventName);
        }
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage)
    {
        // Retrieve sent data
        Map<String, String> data = remoteMessage.getData();

        // Log message
        Debug.i(">> FCM - Received data: " + data);

        // Check for sync messages and messages to display
        handleSyncRequest(data);
        // Both handlers see every message, so one message can trigger a sync and a notification.
        handleMessageRequest(data);
    }

    @Override
    public void onNewToken(@NonNull String newToken)
    {
        super.onNewToken(newToken);
        Debug.i(">> FCM - On token refreshed");
        // Called directly here, without the extra thread that the getToken path uses.
        updateToken(newToken);
    }
}
