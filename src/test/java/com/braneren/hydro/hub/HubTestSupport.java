package com.braneren.hydro.hub;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.braneren.hydro.AppSettings;
import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.database.Database;
import com.braneren.hydro.database.DatabaseAlerts;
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
import java.util.function.BooleanSupplier;

import hubserver.HubServer;

/** The local Hub server beside the app, waits and lookups for the hub tests (not a test itself). */
final class HubTestSupport {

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

    /** One server for the whole test run, on the port of the app's base URL. */
    static synchronized HubServer server() {
        if (server == null) {
            if (!AppSettings.baseUrl.startsWith("http://127.0.0.1:")) {
                fail("the app's base URL is not local: " + AppSettings.baseUrl);
            }
            int port = Integer.parseInt(AppSettings.baseUrl.replaceAll("^http://127\\.0\\.0\\.1:(\\d+)/.*$", "$1"));
            try {
                server = HubServer.start(port);
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        return server;
    }

    /** A user past the intro and its hints: a profile, a goal for today and two alerts still due today. */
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
        DatabaseAlerts.insertDefaultAlerts(new String[]{"23:59:58", "23:59:59"});
        DataManager.setHintOverlayEnabled(false);
        main = Robolectric.buildActivity(MainActivity.class);
        main.setup();
        idle();
        return main.get();
    }

    /** A hub account registered and logged in through the app's own requests, after its first sync. */
    static void loggedIn(String email) throws Exception {
        server();
        new RegistrationRequest(new AccessRequest(email, "secret1")).send();
        RegistrationResponse[] response = new RegistrationResponse[1];
        waitFor("the registration", () -> (response[0] = EventBus.getDefault().removeStickyEvent(RegistrationResponse.class)) != null);
        HubDataManager.login(response[0]);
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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /** Runs the main looper until the condition holds (network and sync threads post to it). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        com.braneren.hydro.models.network.HubError error = EventBus.getDefault().getStickyEvent(com.braneren.hydro.models.network.HubError.class);
        fail("timed out waiting for " + what + (error != null ? " (hub error " + error.getCode() + ")" : ""));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        idle();
        return (T) manager.findFragmentByTag(type.toString());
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
        Database.closeInstance();
        HydroApplication.clearDataCache();
        EventBus.getDefault().removeAllStickyEvents();
    }
}
