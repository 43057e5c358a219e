package com.braneren.hydro.hub;

import static org.junit.Assert.fail;

import android.content.ContentValues;

import com.braneren.hydro.AppSettings;
import com.braneren.hydro.AppTestSupport;
import com.braneren.hydro.database.Database;
import com.braneren.hydro.managers.data.DataManager;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.models.CalculatorData;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.ui.activities.MainActivity;

import com.braneren.hydro.managers.hub.HubDataManager;
import com.braneren.hydro.managers.hub.HubInterfaceManager;
import com.braneren.hydro.models.events.HubUploadCompleteEvent;
import com.braneren.hydro.models.network.AccessRequest;
import com.braneren.hydro.models.network.RegistrationRequest;
import com.braneren.hydro.models.network.RegistrationResponse;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import hubserver.HubServer;

/** The local Hub server beside the app, waits and lookups for the hub tests (not a test itself). */
public final class HubTestSupport extends AppTestSupport {

    private static final String LOCAL_URL = "http://127.0.0.1:18480/mobile/hydro/";
    private static HubServer server;
    private static ActivityController<MainActivity> main;

    static {
        // Read once when AppSettings builds its base URL; the build may already set it.
        if (System.getProperty("hydro.hub.url") == null) {
            System.setProperty("hydro.hub.url", LOCAL_URL);
        }
    }

    private HubTestSupport() {
    }

    static HubServer server() {
        return server(null);
    }

    /** One server for the whole test run, on the port of the app's base URL; its upload answers carry the ad settings file, if given. */
    public static synchronized HubServer server(Path adsSettings) {
        if (server == null) {
            if (!AppSettings.baseUrl.startsWith("http://127.0.0.1:")) {
                fail("the app's base URL is not local: " + AppSettings.baseUrl);
            }
            int port = Integer.parseInt(AppSettings.baseUrl.replaceAll("^http://127\\.0\\.0\\.1:(\\d+)/.*$", "$1"));
            try {
                server = HubServer.start(port, adsSettings);
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        return server;
    }

    /** A user past the intro and its hints: a profile and a goal for today. */
    static MainActivity startMain() {
        CalculatorData profile = new CalculatorData(1, 0);
        profile.initWithDefaultValues();
        profile.setGender(1);
        profile.setLifeStyleChoice(0);
        profile.setWeight(65f);
        UserValues.updateInstance(profile);
        ContentValues goal = new ContentValues();
        goal.put("date", DateToolkit.getCurrentDate());
        goal.put("dailyGoal", 2000f);
        goal.put("unit", 0);
        Database.insertRow("goals", goal);
        AlertPreferences.setAlertPlannerTimestamp();
        DataManager.setHintOverlayEnabled(false);
        main = Robolectric.buildActivity(MainActivity.class);
        main.setup();
        idle();
        return main.get();
    }

    /** A hub account (password "secret1") registered on the server through the app's own request. */
    static RegistrationResponse account(String email) throws Exception {
        server();
        new RegistrationRequest(new AccessRequest(email, "secret1")).send();
        RegistrationResponse[] response = new RegistrationResponse[1];
        waitFor("the registration", () -> (response[0] = EventBus.getDefault().removeStickyEvent(RegistrationResponse.class)) != null);
        return response[0];
    }

    /** A hub account registered and logged in through the app's own requests, after its first sync. */
    public static void loggedIn(String email) throws Exception {
        HubDataManager.login(account(email));
        sync(4);
    }

    /** Runs one synchronization in the given mode and returns its completion. */
    static HubUploadCompleteEvent sync(int mode) throws Exception {
        HubInterfaceManager.requestSynchronization(mode);
        return awaitSync();
    }

    static HubUploadCompleteEvent awaitSync() throws Exception {
        HubUploadCompleteEvent[] done = new HubUploadCompleteEvent[1];
        waitFor("the synchronization", () -> (done[0] = EventBus.getDefault().removeStickyEvent(HubUploadCompleteEvent.class)) != null);
        return done[0];
    }

    /** Runs the main looper until the condition holds (network and sync threads post to it), then until their work ends. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.getAsBoolean()) {
                settle();
                return;
            }
            Thread.sleep(25);
        }
        com.braneren.hydro.models.network.HubError error = EventBus.getDefault().getStickyEvent(com.braneren.hydro.models.network.HubError.class);
        fail("timed out waiting for " + what + (error != null ? " (hub error " + error.getCode() + ")" : ""));
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The app keeps the database helper, data cache and EventBus in statics: reset them between tests. */
    static void reset() {
        if (main != null) {
            try {
                main.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen left half set up by a failed test
            }
            main = null;
        }
        clearAppState();
    }
}
