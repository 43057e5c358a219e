/*
 * Runs synchronizations against the local Hub server and checks both sides: uploads and a full
 * download into a wiped app, how HubDownloadedDataManager applies id mappings, removals and unit
 * conversion, the server commands, and the auto-upload alarm. Most tests log in through
 * HubTestSupport.loggedIn and then call sync with a mode and wait for the completion event. Local
 * totals come from DatabaseEntries for the date in today, and the server's counters confirm what
 * arrived.
 */
package com.braneren.hydro.hub;

import static com.braneren.hydro.hub.HubTestSupport.awaitSync;
import static com.braneren.hydro.hub.HubTestSupport.idle;
import static com.braneren.hydro.hub.HubTestSupport.loggedIn;
import static com.braneren.hydro.hub.HubTestSupport.server;
import static com.braneren.hydro.hub.HubTestSupport.startMain;
import static com.braneren.hydro.hub.HubTestSupport.sync;
import static com.braneren.hydro.hub.HubTestSupport.text;
import static com.braneren.hydro.hub.HubTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.R;
import com.braneren.hydro.database.DatabaseDrinkware;
import com.braneren.hydro.database.DatabaseEntries;
import com.braneren.hydro.managers.HubDownloadedDataManager;
import com.braneren.hydro.managers.data.DataManager;
import com.braneren.hydro.managers.hub.HubDataManager;
import com.braneren.hydro.managers.hub.HubInterfaceManager;
import com.braneren.hydro.managers.hub.HubPreferencesManager;
import com.braneren.hydro.models.Entry;
import com.braneren.hydro.models.HubUser;
import com.braneren.hydro.models.network.AccessRequest;
import com.braneren.hydro.models.network.LoginRequest;
import com.braneren.hydro.models.network.LoginResponse;
import com.braneren.hydro.models.network.nodes.DownloadNode;
import com.braneren.hydro.models.requests.AppLogoutRequest;
import com.braneren.hydro.models.requests.NotificationRequest;
import com.braneren.hydro.receivers.HubBroadcastReceiver;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.ui.activities.MainActivity;
import com.google.gson.GsonBuilder;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;


/** Synchronization against the local Hub server: upload, download to a wiped app, commands, error log, auto upload. */
@RunWith(RobolectricTestRunner.class)
public class HubSyncTest {

    /**
     * JUnit builds a new instance for each test, so the date is read once per test, when the
     * instance is built.
     */
    private final String today = DateToolkit.getCurrentDate();

    @After
    public void tearDown() {
        HubTestSupport.reset();
    }

    private void addDrink() {
        DatabaseEntries.insertEntry(new Entry(DatabaseDrinkware.getDrinkware("1"), today));
    }

    private static DownloadNode download(String json) {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(json, DownloadNode.class);
    }

    /**
     * getTotalCapacityForDate gives null for a date without entries, which is read as 0 here.
     */
    private float totalToday() {
        Float total = DatabaseEntries.getTotalCapacityForDate(today);
        return total != null ? total : 0f;
    }

    /**
     * Three drinks go up, all local data is wiped, and after a fresh login the download brings the
     * same total back.
     */
    @Test
    public void drinksReachTheServerAndComeBackToAWipedApp() throws Exception {
        loggedIn("sync@b.example");
        for (int i = 0; i < 3; i++) {
            addDrink();
        }
        float total = totalToday();
        // Mode 2 uploads the three drinks; the server then holds exactly three entries.
        assertTrue(sync(2).isSuccess());
        assertEquals(3, server().countEntries("sync@b.example"));

        // After the wipe the app has no entries and no Hub user, so the login below is sent by
        // hand.
        DataManager.resetAllData();
        assertEquals(0f, totalToday(), 0f);
        // Sends the login directly and takes its sticky response off the EventBus, so a later wait
        // cannot see it again.
        new LoginRequest(new AccessRequest("sync@b.example", "secret1")).send();
        LoginResponse[] response = new LoginResponse[1];
        waitFor("the login", () -> (response[0] = EventBus.getDefault().removeStickyEvent(LoginResponse.class)) != null);
        HubDataManager.login(response[0]);
        // Mode 4 downloads the account's data into the wiped app.
        assertTrue(sync(4).isSuccess());

        MainActivity main = startMain();
        assertEquals(total, totalToday(), 0.01f);
        // The label shows the rounded total, e.g. three 250 ml drinks give "750 ml".
        assertEquals(Math.round(total) + " ml", text(main, R.id.label_daily_total));
        // Still three, so the download did not upload the restored entries a second time.
        assertEquals(3, server().countEntries("sync@b.example"));
    }

    @Test
    public void downloadsMapIdsRemoveEntriesConvertUnitsAndRollBackWhole() throws Exception {
        loggedIn("rules@b.example");
        addDrink();
        // Reads the database id of the drink just added, which the first download maps to server
        // id 70.
        HashCursor rows = DatabaseEntries.getEntriesForDate(today);
        rows.moveToFirst();
        long localId = rows.getLong("_id");
        rows.close();

        HubDownloadedDataManager manager = new HubDownloadedDataManager();
        // The first download maps the local entry to server id 70 and adds server entry 71, whose
        // waterIntake 10 has capacityUnit 1.
        assertTrue(manager.saveDownload(download("{\"lastUploadTimestamp\":5,\"ids\":{\"entries\":[{\"localId\":" + localId + ",\"serverId\":70}]},"
                + "\"entries\":{\"updated\":[{\"serverId\":71,\"date\":\"" + today + "\",\"time\":\"08:00\",\"waterIntake\":10,\"drinkwareType\":1,\"capacityUnit\":1,\"type\":0}]}}")));
        float withOunces = totalToday();
        // 250 ml for the local drink plus 10 × 29.5735 = 295.735 ml for the converted entry.
        assertEquals(250f + 295.735f, withOunces, 0.5f);

        // Removing server id 70 deletes the local drink it was mapped to, leaving only the
        // converted entry.
        assertTrue(manager.saveDownload(download("{\"lastUploadTimestamp\":6,\"entries\":{\"removedIds\":[70]}}")));
        assertEquals(withOunces - 250f, totalToday(), 0.01f);

        // This download fails as a whole: the removal of 71 is not kept either, and the upload
        // timestamp stays at 6.
        assertFalse(manager.saveDownload(download("{\"lastUploadTimestamp\":7,\"entries\":{\"removedIds\":[71]},\"userData\":{\"gender\":0,\"lifeStyle\":1,\"weight\":70,\"waterInFoodValue\":0,\"hotDayStatus\":0,\"hotDayValue\":0,"
                + "\"heightenedActivityStatus\":0,\"heightenedActivityValue\":0,\"targetValue\":2000}}")));
        assertEquals(withOunces - 250f, totalToday(), 0.01f);
        assertEquals(6L, (long) HubUser.getLastUploadTimestamp());

        // Uploads with timestamp 6, which carries the failed download's error log to the server.
        manager.upload(6L);
        manager.close();
        assertEquals(1, server().countErrorLogs("rules@b.example"));
    }

    @Test
    public void serverCommandsChangeTheTokenOfferAnUpdateAskForAResetAndLogOut() throws Exception {
        loggedIn("cmd@b.example");
        String token = HubUser.getToken();
        // Commands are queued on the server and delivered in the answer to the next sync.
        server().queueCommand("cmd@b.example", "changeToken", null);
        server().queueCommand("cmd@b.example", "versionCode", 99);
        assertTrue(sync(2).isSuccess());
        // changeToken gives the user a new token, and the next sync must succeed with it.
        assertNotEquals(token, HubUser.getToken());
        // versionCode is stored in the app's preferences under "appupdateversion".
        assertEquals(99, DataManager.getPreferences().getInt("appupdateversion", 0));
        assertTrue(sync(2).isSuccess());

        server().queueCommand("cmd@b.example", "factoryReset", null);
        // Only requested, not awaited as a sync, because the test waits for the sticky
        // AppLogoutRequest that the reset command posts.
        HubInterfaceManager.requestSynchronization(2);
        waitFor("the reset request", () -> EventBus.getDefault().getStickyEvent(AppLogoutRequest.class) != null);

        server().queueCommand("cmd@b.example", "logout", null);
        // The logout command makes the sync fail, deletes the Hub user and posts a
        // NotificationRequest.
        assertFalse(sync(2).isSuccess());
        assertFalse(HubUser.userExists());
        assertNotNull(EventBus.getDefault().getStickyEvent(NotificationRequest.class));
    }

    @Test
    public void aLocalChangeSchedulesTheAutoUploadThatItsAlarmStarts() throws Exception {
        loggedIn("auto@b.example");
        // A local change sets the auto-upload alarm, due 15 × 60 × 1000 = 900000 ms from now, with
        // 2000 ms allowed for test time.
        addDrink();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) HydroApplication.getAppContext().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(HubBroadcastReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(15 * 60 * 1000L, alarm.triggerAtTime - System.currentTimeMillis(), 2000L);

        // the wall clock is not the test's to move: the alarm fires once its time is reached
        HubPreferencesManager.setNextAutoUploadTime(System.currentTimeMillis() - 1);
        // Fires the alarm's PendingIntent by hand, after the stored upload time has been moved
        // into the past.
        alarm.operation.send();
        idle();
        // The alarm-started upload completes with mode 6 and sends the one drink.
        assertEquals(6, awaitSync().getMode());
        assertEquals(1, server().countEntries("auto@b.example"));
    }
}
