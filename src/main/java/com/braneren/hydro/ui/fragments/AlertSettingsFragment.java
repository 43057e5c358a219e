/*
 * Lets the user set how alerts behave: snooze length, repeat count, ringtone, vibration, lights
 * and whether alerts stop once the daily goal is reached. When the view is created, the two
 * spinners are filled and set to the values stored in AlertPreferences, and each selection writes
 * its position back. Each resume re-reads the toggles, first copying state from the alert
 * notification channel when one exists. Where channels are supported, the ringtone, vibration and
 * lights rows open the system channel screen instead of changing values here; otherwise they flip
 * locally and persist, and ringtone picking returns through onActivityResult.
 */
package com.braneren.hydro.ui.fragments;

import android.app.Activity;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.hydro.AppSettings;
import com.braneren.hydro.R;
import com.braneren.hydro.managers.NotificationChannelManager;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.models.events.AlertsChangedEvent;
import com.braneren.hydro.services.AlertScheduleService;
import com.braneren.hydro.toolkits.UiToolkit;
import com.braneren.hydro.ui.views.SettingsSpinnerRow;
import com.braneren.hydro.ui.views.SettingsToggleRow;

import org.greenrobot.eventbus.EventBus;

/**
 * Allows the user to manage alert settings
 */
public class AlertSettingsFragment extends BaseFragment {

    //region Members and Components

    /** Request code used for ringtone selection */
    private static final int RINGTONE_REQUEST_CODE = 7859;

    /** Manages snooze time settings */
    @BindView(R.id.settings_snooze_options_row) SettingsSpinnerRow snoozeOptionsRow;

    /** Allows visibility to be toggled */
    @BindView(R.id.settings_snooze_options_separator) View snoozeOptionsSeparator;

    /** Manages alert repeat count settings */
    @BindView(R.id.settings_repeat_count_row) SettingsSpinnerRow alertRepeatCountRow;

    /** Manages ringtone settings */
    @BindView(R.id.settings_ringtone_row) SettingsToggleRow ringtoneRow;

    /** Manages vibration settings */
    @BindView(R.id.settings_vibration_row) SettingsToggleRow vibrationRow;

    /** Manages notification lights */
    @BindView(R.id.settings_lights_row) SettingsToggleRow lightsRow;

    /** Manages alert skip options */
    @BindView(R.id.settings_skip_after_goals_row) SettingsToggleRow skipAfterGoalRow;
    //endregion

    //region Helper Methods
    /**
     * Creates the default adapter used by the spinner views
     *
     * @return spinner adapter, or null without a context
     */
    @Nullable
    private ArrayAdapter<String> getSpinnerDefaultAdapter()
    {
        // Stays null when the fragment has no context, and callers hand that null straight to the
        // spinner row.
        ArrayAdapter<String> defaultAdapter = null;
        Context context = getContext();

        // getContext() is null while the fragment is detached from its host, so no adapter can be
        // inflated then.
        if (context != null)
        {
            defaultAdapter = new ArrayAdapter<>(context, R.layout.spinner_element);
            // The collapsed spinner and its open list use different layouts, so both must be set.
            defaultAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        }

        return defaultAdapter;
    }

    //endregion

    /**
     * Obtains an initialized instance of the fragment
     *
     * @return fragment instance
     */
    public static AlertSettingsFragment newInstance()
    {
        return new AlertSettingsFragment();
    }

    /**
     * Configures spinner elements for repeat count selection view
     */
    private void updateAlertRepeatViews()
    {
        ArrayAdapter<String> spinnerAdapter = getSpinnerDefaultAdapter();

        if (spinnerAdapter != null)
        {
            // The counter is pre-incremented inside add, so labels run "1" through "10" (ten
            // entries) while positions run 0 through 9.
            for (long i = 0; i < 10; )
            {
                spinnerAdapter.add(Long.toString(++i));
            }
        }

        // Configure repeat count view
        alertRepeatCountRow.setSpinnerAdapter(spinnerAdapter);
        // The stored value is used directly as a spinner position, the same index the listener
        // below saves.
        alertRepeatCountRow.setInitialSelection(AlertPreferences.getAlertRepeatCount());
        alertRepeatCountRow.setSpinnerSelectionListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Saves the 0-based position, not the label: picking "1" stores 0 and picking "10"
                // stores 9.
                AlertPreferences.setAlertRepeatCount(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    /**
     * Ensures all toggle options display the appropriate current state
     */
    private void updatePreferencesCheckboxes()
    {
        // A null channel leaves AlertPreferences as stored, which is the path on systems without
        // notification channels.
        NotificationChannel notificationChannel = NotificationChannelManager.getAlertChannel(getContext());

        // The channel state wins over local values, so changes made in the system channel screen
        // show on the rows when the user comes back.
        if (notificationChannel != null)
            AlertPreferences.updateFromChannel(notificationChannel);

        ringtoneRow.setChecked(AlertPreferences.isRingtoneEnabled());
        vibrationRow.setChecked(AlertPreferences.isVibrationEnabled());
        lightsRow.setChecked(AlertPreferences.areLightsEnabled());
        skipAfterGoalRow.setChecked(AlertPreferences.skipAlertsAfterGoal());
    }

    /**
     * Configures spinner elements for snooze option selection view
     */
    private void updateSnoozeOptionsView()
    {
        ArrayAdapter<String> spinnerAdapter = getSpinnerDefaultAdapter();
        // Each entry becomes the option value, a space and this unit, e.g. 5 with the unit string
        // gives "5 " followed by it.
        String timeUnitMinute = getString(R.string.unit_minute);

        if (spinnerAdapter != null)
        {
            for (Integer value : AppSettings.goalOptions)
            {
                spinnerAdapter.add(value + " " + timeUnitMinute);
            }
        }

        // Configure snooze view
        snoozeOptionsRow.setSpinnerAdapter(spinnerAdapter);
        // The stored snooze option is an index into AppSettings.goalOptions, matching the position
        // saved by the listener.
        snoozeOptionsRow.setInitialSelection(AlertPreferences.getSnoozeTimeOption());
        snoozeOptionsRow.setSpinnerSelectionListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Saves the position in goalOptions rather than the minute value itself.
                AlertPreferences.setSnoozeTimeOption(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // Display snooze toggle view
        UiToolkit.setVisible(snoozeOptionsRow, true);
        // The row and its separator are made visible only after the spinner is filled and its
        // listener is set.
        UiToolkit.setVisible(snoozeOptionsSeparator, true);
    }

    //region Event Callbacks

    /**
     * Displays the repeat count spinner
     */
    @OnClick(R.id.settings_repeat_count_row) public void displayRepeatCountSelection()
    {
        // Tapping anywhere on the row opens the spinner, since the click is bound to the whole
        // row.
        alertRepeatCountRow.openSpinner();
    }

    /**
     * Displays the snooze option spinner
     */
    @OnClick(R.id.settings_snooze_options_row) public void displaySnoozeOptionsSelection()
    {
        snoozeOptionsRow.openSpinner();
    }
    //endregion

    //region Activity Lifecycle

    @Override
    protected void initFragment(View view)
    {
        // Base setup runs before the spinners are filled; toggle states are set later, in
        // onResume.
        super.initFragment(view);
        updateSnoozeOptionsView();
        updateAlertRepeatViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // When ringtone is selected, update stored preferences
        if (requestCode == RINGTONE_REQUEST_CODE && resultCode == Activity.RESULT_OK && intent != null)
        {
            // The picker returns null for this extra when silence is chosen, in which case the
            // stored path is left unchanged.
            Uri ringtone = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

            if (ringtone != null)
                AlertPreferences.setRingtonePath(ringtone.toString());
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, not only the first, so toggles reflect edits made in the system
        // channel screen while this fragment was paused.
        updatePreferencesCheckboxes();
    }
    //endregion

    /**
     * Retrieves the resource id to be used in the inflation process
     *
     * @return resource id
     */
    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_alert_settings;
    }

    // View Click Listeners ==========================================================================

    /**
     * Triggers cross-version selection of ringtones
     */
    @OnClick(R.id.settings_ringtone_selection_row) public void ringtoneSelectionClick()
    {
        // With channels supported, ringtone choice belongs to the channel, so the system screen
        // opens instead of the picker.
        final boolean IS_CHANNEL_SUPPORTED = NotificationChannelManager.isChannelSupported();
        if (IS_CHANNEL_SUPPORTED)
        {
            NotificationChannelManager.openChannelSettings(getContext());
        }
        else
        {
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);

            // Initialize intent
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
            // TYPE_NOTIFICATION limits the picker to notification sounds.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.settings_alerts_ringtone_select_title));

            // Configure default ringtone
            String defaultRingtone = AlertPreferences.getRingtonePath();
            // The current stored ringtone is preselected in the picker; with none stored, a null
            // URI is passed and nothing is preselected.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (defaultRingtone != null ? Uri.parse(defaultRingtone)
                    : null));

            // Launch system ringtone manager
            startActivityForResult(intent, RINGTONE_REQUEST_CODE);
        }
    }

    /**
     * Toggles notification lights
     */
    @OnClick(R.id.settings_lights_row) public void toggleLights()
    {
        // The same split as the ringtone row: channel settings on supported systems, otherwise the
        // row flips and the new state is saved.
        final boolean IS_CHANNEL_SUPPORTED = NotificationChannelManager.isChannelSupported();
        if (IS_CHANNEL_SUPPORTED)
            NotificationChannelManager.openChannelSettings(getContext());
        else
            AlertPreferences.setLightsEnabled(lightsRow.toggleChecked());
    }

    /**
     * Toggles ringtone
     */
    @OnClick(R.id.settings_ringtone_row) public void toggleRingtoneEnabled()
    {
        // toggleChecked flips the row and returns the new state, which is the value persisted
        // here.
        final boolean IS_CHANNEL_SUPPORTED = NotificationChannelManager.isChannelSupported();
        if (IS_CHANNEL_SUPPORTED)
            NotificationChannelManager.openChannelSettings(getContext());
        else
            AlertPreferences.setRingtoneEnabled(ringtoneRow.toggleChecked());
    }

    /**
     * Toggles skipping alerts once the goal is reached
     */
    @OnClick(R.id.settings_skip_after_goals_row) public void toggleSkipAfterGoal()
    {
        // Unlike the other toggles this one never depends on channel support, because it is app
        // logic rather than a channel property.
        final boolean IS_ENABLED = skipAfterGoalRow.toggleChecked();
        AlertPreferences.setSkipAlertsAfterGoal(IS_ENABLED);
        // Posted after the preference is saved, so subscribers read the new value.
        EventBus.getDefault().post(new AlertsChangedEvent());

        // Only turning the option off requests a reschedule; turning it on just stores the flag
        // and posts the event.
        if (!IS_ENABLED)
            AlertScheduleService.requestAlertRescheduleAction();
    }

    /**
     * Toggles vibration
     */
    @OnClick(R.id.settings_vibration_row) public void toggleVibration()
    {
        // Vibration follows the same channel-or-local split as lights and ringtone.
        final boolean IS_CHANNEL_SUPPORTED = NotificationChannelManager.isChannelSupported();
        if (IS_CHANNEL_SUPPORTED)
            NotificationChannelManager.openChannelSettings(getContext());
        else
            AlertPreferences.setVibrationEnabled(vibrationRow.toggleChecked());
    }
}
