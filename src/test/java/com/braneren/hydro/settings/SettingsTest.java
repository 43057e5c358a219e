/*
 * Opens the lite settings screen from the drawer of MainActivity and checks each row's effect: the
 * pro offer and store page for export and remove ads, the rating link, the dynamic water and
 * rotation lock toggles, rows turned off by a Hub login, and logout, which wipes all data and
 * restarts the app. The setup method saves a goal, a user profile and the alert planner timestamp,
 * and turns the hints off, so the main screen opens straight away. Activities started by the
 * screen are read from Robolectric's shadow in order, and dialogs are read with
 * ShadowDialog.getLatestDialog.
 */
package com.braneren.hydro.settings;

import static com.braneren.hydro.AppTestSupport.clearAppState;
import static com.braneren.hydro.AppTestSupport.click;
import static com.braneren.hydro.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.braneren.hydro.Hydro;
import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.R;
import com.braneren.hydro.database.Database;
import com.braneren.hydro.database.DatabaseEntries;
import com.braneren.hydro.database.DatabaseGoals;
import com.braneren.hydro.managers.data.DataManager;
import com.braneren.hydro.managers.hub.HubDataManager;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.models.HubUser;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.models.WaterPreferences;
import com.braneren.hydro.models.network.LoginResponse;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.ui.activities.MainActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The lite settings screen, opened from the drawer of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The store page that export, backup, restore and remove ads all lead to.
     */
    private static final String PRO_PAGE = "http://play.google.com/store/apps/details?id=com.braneren.hydroplus";

    /**
     * Set by openSettings and used by row and nextStarted, so those two need openSettings to run
     * first.
     */
    private MainActivity main;

    @Before
    public void userPastTheIntro() {
        // Clears first as well, so state from an earlier test class in the same JVM does not reach
        // this setup.
        reset();
        ContentValues goal = new ContentValues();
        goal.put("date", DateToolkit.getCurrentDate());
        goal.put("dailyGoal", 2000f);
        goal.put("unit", 0);
        Database.insertRow("goals", goal);
        // The profile and the goal row for today are what the main screen checks before it opens
        // without the intro.
        UserValues.updateInstance(1, 0, false);
        AlertPreferences.setAlertPlannerTimestamp();
        DataManager.setHintOverlayEnabled(false);
    }

    @After
    public void reset() {
        clearAppState();
    }

    private void openSettings() {
        // The fromSplash extra is the same one the splash passes on; the drawer must open before
        // the settings item can be clicked.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fromSplash", true)).setup().get();
        idle();
        click(main.findViewById(R.id.menu_button_list));
        click(main.findViewById(R.id.menu_settings));
    }

    private View row(int id) {
        return main.findViewById(id);
    }

    private Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Logs in from a fixed LoginResponse without any server, since these tests only need HubUser
     * to report a login.
     */
    private static void loggedInToHub() {
        HubDataManager.login(new Gson().fromJson("{\"userId\":7,\"token\":\"t0k3n\",\"email\":\"a@b.c\"}", LoginResponse.class));
        assertTrue(HubUser.isLoggedIn());
    }

    private static void wipedAndRestartedFrom(MainActivity main) throws InterruptedException {
        Intent restart = null;
        // Polls up to 200 times, 10 ms apart, about 2 s in all, for the restart that the wipe
        // starts asynchronously.
        for (int i = 0; i < 200 && restart == null; i++) {
            Thread.sleep(10);
            idle();
            restart = shadowOf(main).getNextStartedActivity();
        }
        if (restart == null) fail("the app was not restarted");
        assertEquals(Hydro.class.getName(), restart.getComponent().getClassName());
        // The restart clears the task, so the old screens do not stay on the back stack.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // After the restart no goals, entries, preferences or Hub login remain.
        assertFalse(DatabaseGoals.hasGoals());
        assertFalse(DatabaseEntries.hasEntries());
        assertTrue(DataManager.getPreferences().getAll().isEmpty());
        assertFalse(HubUser.isLoggedIn());
    }

    @Test
    public void exportAndRemoveAdsLeadOnlyToTheProAppsStorePage() {
        openSettings();
        // export, backup and restore share one handler: the pro offer, then the store
        click(row(R.id.settings_data_export));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.get_pro_message), ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        // Nothing is started while the offer is open; the store opens only after it is confirmed.
        assertNull(nextStarted());
        click(dialog.findViewById(R.id.button_positive));
        assertFalse(dialog.isShowing());
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(PRO_PAGE, store.getDataString());

        // Remove ads opens the same store page directly, with no dialog first.
        click(row(R.id.settings_remove_ads));
        assertEquals(PRO_PAGE, nextStarted().getDataString());
    }

    @Test
    public void rateMeNamesTheStoreAndOpensTheAppsOwnPage() {
        openSettings();
        TextView subtitle = row(R.id.settings_app_rating_row).findViewById(R.id.settings_row_subtitle);
        // The subtitle names the store that the row's link leads to.
        assertEquals("Rate the app on Google Play", subtitle.getText().toString());
        click(row(R.id.settings_app_rating_row));
        assertEquals("http://play.google.com/store/apps/details?id=com.braneren.hydro", nextStarted().getDataString());
    }

    @Test
    public void dynamicWaterOnAWeakDeviceAsksFirstAndBothTogglesOutliveARestart() {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // Android packs the major GLES version into the upper 16 bits, so this reports OpenGL ES
        // 2.0 to the settings screen.
        gles2.reqGlEsVersion = 0x20000;
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setDeviceConfigurationInfo(gles2);
        openSettings();
        CheckBox water = row(R.id.settings_dynamic_water_row).findViewById(R.id.settings_row_checkbox);
        CheckBox lock = row(R.id.settings_rotation_lock_row).findViewById(R.id.settings_row_checkbox);
        // On this device the dynamic water row is shown, off by default, while rotation lock
        // starts on.
        assertEquals(View.VISIBLE, row(R.id.settings_dynamic_water_row).getVisibility());
        assertFalse(water.isChecked());
        assertTrue(lock.isChecked());

        click(row(R.id.settings_dynamic_water_row));
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.settings_dynamic_water_warning), ((TextView) warning.findViewById(R.id.dialog_text)).getText().toString());
        // The preference stays off until the warning is confirmed.
        assertFalse(WaterPreferences.isDynamicWaterEnabled());
        click(warning.findViewById(R.id.button_positive));
        assertTrue(water.isChecked());
        click(row(R.id.settings_rotation_lock_row));
        assertFalse(lock.isChecked());

        // a restart reads both back from the preferences (the main screen itself then turns
        // dynamic water off again here, as the native water renderer cannot load on the JVM)
        HydroApplication.clearDataCache();
        // Read after the data cache is cleared, so both values come from the stored preferences
        // rather than from memory.
        assertTrue(WaterPreferences.isDynamicWaterEnabled());
        assertFalse(WaterPreferences.isRotationLockEnabled());
        openSettings();
        // Rotation lock is still off on the reopened screen; dynamic water is not checked there,
        // as the main screen turns it off again.
        assertFalse(((CheckBox) row(R.id.settings_rotation_lock_row).findViewById(R.id.settings_row_checkbox)).isChecked());
    }

    @Test
    public void aHubLoginDisablesBackupRestoreAndTransferUntilLogout() {
        loggedInToHub();
        openSettings();
        for (int id : new int[]{R.id.settings_data_backup, R.id.settings_data_restore, R.id.settings_data_transfer}) {
            // While logged in, backup, restore and transfer are disabled and shown at half
            // opacity.
            assertFalse(row(id).isEnabled());
            assertEquals(0.5f, row(id).getAlpha(), 0f);
        }
        // Export stays enabled, since it only shows the pro offer.
        assertTrue(row(R.id.settings_data_export).isEnabled());

        HubDataManager.logout();
        // Runs the looper so that the screen reacts to the logout before the rows are checked.
        idle();
        assertTrue(row(R.id.settings_data_backup).isEnabled());
        assertEquals(1f, row(R.id.settings_data_transfer).getAlpha(), 0f);
    }

    @Test
    public void logoutAsksThenWipesAllDataAndRestartsAtTheSplash() throws Exception {
        ContentValues entry = new ContentValues();
        entry.put("date", DateToolkit.getCurrentDate());
        entry.put("time", "08:00");
        entry.put("capacity", 250f);
        entry.put("drinkware", 1);
        entry.put("unit", 0);
        // A raw entry row and a preference set to a non-default value give the wipe something to
        // remove.
        Database.insertRow("entries", entry);
        WaterPreferences.setRotationLockEnabled(false);
        openSettings();

        click(row(R.id.settings_logout));
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.settings_logout_text), ((TextView) question.findViewById(R.id.dialog_text)).getText().toString());
        // Nothing has been deleted while the question is open.
        assertTrue(DatabaseEntries.hasEntries());
        click(question.findViewById(R.id.button_positive));

        wipedAndRestartedFrom(main);
    }

    @Test
    public void logoutWithAHubLoginOffersTheFinalUploadFirst() throws Exception {
        loggedInToHub();
        openSettings();
        click(row(R.id.settings_logout));
        // The first confirm is for logout; with a Hub login it is followed by a second dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_positive));

        Dialog upload = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.hub_logout_upload), ((TextView) upload.findViewById(R.id.dialog_text)).getText().toString());
        // Declining the final upload still wipes the data and restarts the app.
        click(upload.findViewById(R.id.button_negative));

        wipedAndRestartedFrom(main);
    }
}
