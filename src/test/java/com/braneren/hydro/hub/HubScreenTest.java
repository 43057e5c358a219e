/*
 * Exercises the Hub account screen for a user who is already registered, logged in and synced
 * through HubTestSupport. The single test reads the e-mail, last upload and countdown labels,
 * turns auto-sync off and on, runs a manual sync, and then logs out with the final upload. The two
 * drinks added along the way show on the server which step uploaded what: one after the manual
 * sync, two after logout.
 */
package com.braneren.hydro.hub;

import static com.braneren.hydro.hub.HubTestSupport.click;
import static com.braneren.hydro.hub.HubTestSupport.find;
import static com.braneren.hydro.hub.HubTestSupport.loggedIn;
import static com.braneren.hydro.hub.HubTestSupport.server;
import static com.braneren.hydro.hub.HubTestSupport.startMain;
import static com.braneren.hydro.hub.HubTestSupport.text;
import static com.braneren.hydro.hub.HubTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.braneren.hydro.R;
import com.braneren.hydro.database.DatabaseDrinkware;
import com.braneren.hydro.database.DatabaseEntries;
import com.braneren.hydro.models.Entry;
import com.braneren.hydro.models.HubUser;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.ui.activities.MainActivity;
import com.braneren.hydro.ui.dialogs.ConfirmationDialog;
import com.braneren.hydro.ui.fragments.HubAccessFragment;
import com.braneren.hydro.ui.fragments.HubFragment;
import com.braneren.hydro.ui.views.SettingsToggleRow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Hub account screen: last upload, auto-sync and its countdown, sync now, log out with the final upload. */
@RunWith(RobolectricTestRunner.class)
public class HubScreenTest {

    /**
     * Destroys the activity and clears the app's statics after the test.
     */
    @After
    public void tearDown() {
        HubTestSupport.reset();
    }

    /**
     * Adds one entry for today with drinkware "1"; each call is one more entry for the server to
     * count.
     */
    private static void addDrink() {
        DatabaseEntries.insertEntry(new Entry(DatabaseDrinkware.getDrinkware("1"), DateToolkit.getCurrentDate()));
    }

    @Test
    public void accountScreenSyncsTogglesAutoSyncAndLogsOutAfterTheFinalUpload() throws Exception {
        // Logged in before the activity starts, so the sync menu item opens HubFragment instead of
        // the access screen.
        loggedIn("screen@b.example");
        MainActivity main = startMain();
        click(main.findViewById(R.id.menu_sync));
        HubFragment hub = find(main.getSupportFragmentManager(), HubFragment.class);
        assertEquals("screen@b.example", text(main.findViewById(R.id.hub_logout_row), R.id.settings_row_subtitle));
        // A logged-in user has already synced once, so the last upload label is no longer "-".
        assertNotEquals("-", text(main, R.id.last_upload_time_label));
        // With auto-sync on, the countdown reads hours, minutes and seconds, e.g. "0:14:59"; the
        // hour part may have any number of digits.
        assertTrue(text(main, R.id.next_upload_time_label).matches("\\d+:\\d\\d:\\d\\d"));

        SettingsToggleRow autoSync = main.findViewById(R.id.hub_auto_sync_row);
        click(autoSync);
        assertFalse(autoSync.isRowChecked());
        // With auto-sync off no upload is planned, and the label falls back to "-".
        assertEquals("-", text(main, R.id.next_upload_time_label));
        click(autoSync);
        assertTrue(text(main, R.id.next_upload_time_label).matches("\\d+:\\d\\d:\\d\\d"));

        addDrink();
        click(main.findViewById(R.id.button_sync));
        // Waits for both the server count and the label to leave "...", so the screen has finished
        // refreshing after the upload.
        waitFor("the manual upload", () -> server().countEntries("screen@b.example") == 1 && !"...".equals(text(main, R.id.next_upload_time_label)));

        // This second drink is uploaded only by the final upload during logout.
        addDrink();
        click(main.findViewById(R.id.hub_logout_row));
        // The positive answer runs the final upload before logging out, hence two entries on the
        // server at the end.
        click(find(hub.getChildFragmentManager(), ConfirmationDialog.class).getView().findViewById(R.id.button_positive));
        waitFor("the access screen", () -> main.getSupportFragmentManager().findFragmentByTag(HubAccessFragment.class.toString()) != null);
        assertFalse(HubUser.isLoggedIn());
        assertEquals(2, server().countEntries("screen@b.example"));
    }
}
