/*
 * Calls FcmService callbacks directly, the way Firebase Messaging would, and checks their effects:
 * the token is kept only once a Hub user is logged in, a "sync" command starts a synchronization,
 * a message with a title shows a notification at once, and a message with a notification_time
 * schedules an alarm instead. The steps of the one test depend on each other in order, since the
 * login, token and uploaded drink carry over from one step to the next.
 */
package com.braneren.hydro.hub;

import static com.braneren.hydro.hub.HubTestSupport.awaitSync;
import static com.braneren.hydro.hub.HubTestSupport.loggedIn;
import static com.braneren.hydro.hub.HubTestSupport.server;
import static com.braneren.hydro.hub.HubTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.database.DatabaseDrinkware;
import com.braneren.hydro.database.DatabaseEntries;
import com.braneren.hydro.managers.hub.HubPreferencesManager;
import com.braneren.hydro.models.Entry;
import com.braneren.hydro.receivers.AlertBroadcastReceiver;
import com.braneren.hydro.services.FcmService;
import com.braneren.hydro.toolkits.DateToolkit;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** Push messages handed to FcmService: a sync command, a notification now or at its time, the token sent while logged in. */
@RunWith(RobolectricTestRunner.class)
public class HubPushTest {

    /**
     * Clears the logged-in user, preferences and sticky events this test leaves behind.
     */
    @After
    public void tearDown() {
        HubTestSupport.reset();
    }

    /**
     * Takes alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private static RemoteMessage message(String... keysAndValues) {
        // The builder argument is the message's destination; only the data pairs matter to the
        // service here.
        RemoteMessage.Builder builder = new RemoteMessage.Builder("hydro");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            builder.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        return builder.build();
    }

    @Test
    public void pushSyncsShowsNotificationsAndKeepsTheTokenInStep() throws Exception {
        FcmService service = Robolectric.setupService(FcmService.class);
        // A token arriving before any login is not stored in the Hub preferences.
        service.onNewToken("token-before-login");
        assertNull(HubPreferencesManager.getPreferences().getString("gcmToken", null));

        loggedIn("push@b.example");
        service.onNewToken("token-1");
        // After login the token is stored and sent to the server on another thread, so the test
        // polls until the preferences match it.
        waitFor("the token upload", () -> HubPreferencesManager.matchesGcmToken("token-1"));
        assertEquals("token-1", server().getPushToken("push@b.example"));

        // A fresh drink gives the sync command something to upload, checked by the server count
        // below.
        DatabaseEntries.insertEntry(new Entry(DatabaseDrinkware.getDrinkware("1"), DateToolkit.getCurrentDate()));
        service.onMessageReceived(message("command", "sync"));
        // The sync that a push command starts completes with mode 5.
        assertEquals(5, awaitSync().getMode());
        assertEquals(1, server().countEntries("push@b.example"));

        // A message with a title and text is posted at once, so it is the first notification in
        // the list.
        service.onMessageReceived(message("title", "Hydro", "message", "Time for a glass of water"));
        NotificationManager notifications = (NotificationManager) HydroApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Time for a glass of water", shadowOf(shown).getContentText().toString());

        // With notification_time set, the service schedules an AlertBroadcastReceiver alarm with
        // the ALARM_PUSH_NOTIFICATION action instead of posting.
        service.onMessageReceived(message("message", "Later", "notification_time", "23:59"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) HydroApplication.getAppContext().getSystemService(Context.ALARM_SERVICE));
        assertTrue(alarms.getScheduledAlarms().stream().anyMatch(alarm ->
                AlertBroadcastReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())
                        && "ALARM_PUSH_NOTIFICATION".equals(shadowOf(alarm.operation).getSavedIntent().getAction())));
        // Still one notification, so the timed message did not post a second one right away.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }
}
