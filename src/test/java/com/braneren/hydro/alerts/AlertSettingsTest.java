/*
 * Walks the alert settings screen the way a user reaches it: MainActivity starts with a returning
 * user, the alerts screen opens from the menu, and its settings open from there. Spinner and
 * checkbox rows write straight to AlertPreferences, which the test reads back at once. Sound and
 * vibration are not set on the screen itself. The vibration row opens the alert channel's system
 * settings, and once the channel has changed and the activity has paused and resumed, both the
 * screen and the preferences report the channel's values.
 */
package com.braneren.hydro.alerts;

import static com.braneren.hydro.alerts.AlertTestSupport.click;
import static com.braneren.hydro.alerts.AlertTestSupport.context;
import static com.braneren.hydro.alerts.AlertTestSupport.find;
import static com.braneren.hydro.alerts.AlertTestSupport.idle;
import static com.braneren.hydro.alerts.AlertTestSupport.userWithGoal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.braneren.hydro.R;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.ui.activities.MainActivity;
import com.braneren.hydro.ui.fragments.AlertSettingsFragment;
import com.braneren.hydro.ui.fragments.AlertsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The alert settings screen, opened from the alerts screen. */
@RunWith(RobolectricTestRunner.class)
public class AlertSettingsTest {

    @After
    public void tearDown() throws InterruptedException {
        AlertTestSupport.reset();
    }

    private static void select(View row, int position) {
        // Every settings row holds its spinner under the same id, so the row is looked up first;
        // idle then runs the selection listener that stores the value.
        Spinner spinner = row.findViewById(R.id.settings_row_spinner);
        spinner.setSelection(position);
        idle();
    }

    @Test
    public void settingsAreStoredAndReadBackFromTheAlertChannel() throws Exception {
        userWithGoal();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // start registers the controller so tearDown can pause, stop and destroy it.
        MainActivity main = AlertTestSupport.start(controller);
        click(main.findViewById(R.id.menu_alerts));
        click(find(main.getSupportFragmentManager(), AlertsFragment.class).getView().findViewById(R.id.button_settings));
        View root = find(main.getSupportFragmentManager(), AlertSettingsFragment.class).getView();

        // snooze: 3, 5, 10 (default), 15 ... minutes; rings per alert: 1 to 10
        Spinner snooze = root.findViewById(R.id.settings_snooze_options_row).findViewById(R.id.settings_row_spinner);
        // Ten minutes is the default when no option has been stored.
        assertEquals("10 min", snooze.getSelectedItem());
        select(root.findViewById(R.id.settings_snooze_options_row), 3);
        // Position 3 is 15 minutes, 900,000 ms.
        assertEquals(15 * 60000L, AlertPreferences.getSnoozeTimeDelay());
        select(root.findViewById(R.id.settings_repeat_count_row), 2);
        assertEquals(2, AlertPreferences.getAlertRepeatCount());

        click(root.findViewById(R.id.settings_skip_after_goals_row));
        // Clicking the row itself, not its checkbox, sets the stored flag.
        assertTrue(AlertPreferences.skipAlertsAfterGoal());

        // sound, vibration and lights live in the alert channel: its system screen opens
        click(root.findViewById(R.id.settings_vibration_row));
        // The shadow records the started intent instead of opening the system screen.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, opened.getAction());
        assertEquals("hydrolite_alert", opened.getStringExtra(Settings.EXTRA_CHANNEL_ID));

        // there the user switches vibration off and picks a sound; back on the screen both show
        NotificationChannel channel = ((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("hydrolite_alert");
        // The test edits the channel held by the notification manager in place of the user's
        // choices on the system screen.
        channel.enableVibration(false);
        channel.setSound(Uri.parse("content://media/internal/audio/media/7"), null);
        // Pause and resume make the screen read the channel again; idle lets the update reach the
        // views.
        controller.pause().resume();
        idle();
        assertFalse(((CheckBox) root.findViewById(R.id.settings_vibration_row).findViewById(R.id.settings_row_checkbox)).isChecked());
        // The preferences follow the channel as well, not only the checkbox.
        assertFalse(AlertPreferences.isVibrationEnabled());
        assertTrue(AlertPreferences.isRingtoneEnabled());
        assertEquals("content://media/internal/audio/media/7", AlertPreferences.getRingtonePath());
    }
}
