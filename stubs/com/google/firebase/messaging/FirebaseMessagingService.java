/*
 * Plain stand-in of Firebase Messaging's FirebaseMessagingService (the push service is not
 * available here): a Service to which a test or a run hands push messages and new registration
 * tokens by calling onMessageReceived / onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
