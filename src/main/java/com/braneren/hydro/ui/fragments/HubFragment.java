/*
 * Shows the hub account screen: the signed-in email on the logout row, the auto-sync switch, the
 * last upload's date and time, and a live countdown to the next automatic upload. onResume reads
 * these from HubUser and HubPreferencesManager and starts a CountDownTimer.
 * setNextUploadTimeUpdates is the only place that creates a timer, and it cancels any earlier one
 * first, so one timer at most writes to the label. EventBus events on the main thread drive the
 * rest: upload start and completion events open and close a progress dialog and refresh the
 * labels, and a logout event swaps this fragment for the access menu.
 */
package com.braneren.hydro.ui.fragments;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.hydro.R;
import com.braneren.hydro.managers.AutoUploadManager;
import com.braneren.hydro.managers.hub.HubDataManager;
import com.braneren.hydro.managers.hub.HubInterfaceManager;
import com.braneren.hydro.managers.hub.HubPreferencesManager;
import com.braneren.hydro.models.HubUser;
import com.braneren.hydro.models.confirmations.HubLogoutConfirmation;
import com.braneren.hydro.models.events.HubLogoutEvent;
import com.braneren.hydro.models.events.HubUploadCompleteEvent;
import com.braneren.hydro.models.events.HubUploadStartEvent;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.ui.dialogs.ConfirmationDialog;
import com.braneren.hydro.ui.dialogs.NotificationDialog;
import com.braneren.hydro.ui.views.SettingsButtonRow;
import com.braneren.hydro.ui.views.SettingsToggleRow;

import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HubFragment extends CoreFragment
{
    /**
     * Shown when there is no value to display: no recorded last upload, or no positive time left
     * until an auto upload.
     */
    private static final String LAST_UPLOAD_TIMESTAMP_FILLER = "-";

    /**
     * Shown in the next-upload label while a mode 2 or 3 upload runs, and when the countdown
     * reaches zero.
     */
    private static final String LAST_UPLOAD_TIMESTAMP_IN_PROGRESS = "...";


    /**
     * The running countdown, or null when none runs. onFinish and stopNextAlertTimeUpdates reset
     * it to null.
     */
    private CountDownTimer alertCountDownTimer;

    @BindView(R.id.hub_auto_sync_row)
    SettingsToggleRow autoSyncRow;

    @BindView(R.id.last_upload_date_label)
    TextView lastUploadDateLabel;

    @BindView(R.id.last_upload_time_label)
    TextView lastUploadTimeLabel;

    @BindView(R.id.hub_logout_row)
    SettingsButtonRow logoutRow;

    @BindView(R.id.next_upload_time_label)
    TextView nextUploadTimeLabel;


    /**
     * Returns the milliseconds from now until the stored next auto-upload time. Returns null when
     * auto upload is off or no time is stored. Once that time has passed the result is zero or
     * negative: a time stored 5000 ms ago gives -5000, and setNextUploadTimeUpdates treats that
     * like null.
     */
    private Long getTimeUntilNextUpload()
    {
        Long nextUploadTime = null;

        if (HubPreferencesManager.isAutoUploadEnabled())
        {
            nextUploadTime = HubPreferencesManager.getNextAutoUploadTime();

            if (nextUploadTime != null)
                nextUploadTime -= System.currentTimeMillis();
        }

        return nextUploadTime;
    }

    public static HubFragment newInstance()
    {
        return new HubFragment();
    }

    /**
     * Stops the countdown first so its ticks cannot overwrite the in-progress marker.
     */
    private void pauseUploadTimeCounter()
    {
        stopNextAlertTimeUpdates();
        nextUploadTimeLabel.setText(LAST_UPLOAD_TIMESTAMP_IN_PROGRESS);
    }

    /**
     * A positive delay starts a timer that rewrites the label once per second, so a delay of 90000
     * ms gives about ninety updates before onFinish. A null, zero or negative delay starts no
     * timer and shows the filler.
     */
    private void setNextUploadTimeUpdates()
    {
        stopNextAlertTimeUpdates();

        Long alertTime = getTimeUntilNextUpload();

        if (alertTime != null && alertTime > 0L)
        {
            alertCountDownTimer = new CountDownTimer(alertTime, 1000L)
            {
                @Override
                public void onFinish()
                {
                    // Cleared so that a later stopNextAlertTimeUpdates does not cancel a timer
                    // that has already ended.
                    alertCountDownTimer = null;
                    nextUploadTimeLabel.setText(LAST_UPLOAD_TIMESTAMP_IN_PROGRESS);
                }

                @Override
                public void onTick(final long millis)
                {
                    String remainingText = DateToolkit.getRemainingUploadTimeText(millis);

                    nextUploadTimeLabel.setText(remainingText);
                }
            }.start();
        }

        else

            nextUploadTimeLabel.setText(LAST_UPLOAD_TIMESTAMP_FILLER);
    }

    private void stopNextAlertTimeUpdates()
    {
        if (alertCountDownTimer != null)
        {
            alertCountDownTimer.cancel();
            alertCountDownTimer = null;
        }
    }

    /**
     * Every refresh of the last-upload labels ends by rebuilding the countdown.
     */
    private void updateUploadDatetime()
    {
        Long lastUpload = HubUser.getLastUploadTimestamp();

        if (lastUpload != null)
        {
            Context context = getContext();
            // The stored timestamp is divided by ten before it becomes a Date, and integer
            // division drops the remainder.
            Date lastUploadTime = new Date(lastUpload / 10);

            lastUploadTimeLabel.setText(DateToolkit.getFormattedTime(lastUploadTime, context));
            lastUploadDateLabel.setText(DateToolkit.getFormattedDate(lastUploadTime, context));
        }

        else
        {
            lastUploadTimeLabel.setText(LAST_UPLOAD_TIMESTAMP_FILLER);
            lastUploadDateLabel.setText(null);
        }

        setNextUploadTimeUpdates();
    }


    /**
     * The user's answer is handled by the HubLogoutConfirmation subscriber below.
     */
    @OnClick
    public void displayLogoutConfirmation()
    {
        HubLogoutConfirmation confirmation = new HubLogoutConfirmation();

        ConfirmationDialog.newInstance(confirmation).show(this);
    }

    /**
     * If the user confirms and a connection exists, this requests a mode 3 synchronization, the
     * upload before logout. If the user confirms with no connection, it shows only an error
     * dialog. If the user refuses, it clears the session directly, with no upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubLogoutConfirmation confirmation)
    {
        if (confirmation.isConfirmed())
        {
            if (Toolkit.isInternetEnabled())

                HubInterfaceManager.requestSynchronization(3);

            else
            {
                NotificationDialog dialog = HubInterfaceManager.createErrorDialog();

                dialog.show(this);
            }
        }

        else if (confirmation.isRefused())

            HubDataManager.clearSession();
    }

    /**
     * Cancels the countdown while paused. onResume builds a new one.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        stopNextAlertTimeUpdates();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        logoutRow.setSubtitle(HubUser.getEmail());
        autoSyncRow.setChecked(HubPreferencesManager.isAutoUploadEnabled());

        updateUploadDatetime();
    }

    /**
     * With a connection, requests a mode 2 (manual) synchronization. Without one, stores a mode 2
     * immediate-upload request in HubPreferencesManager and shows the error dialog.
     */
    @OnClick
    public void startManualSync()
    {
        if (Toolkit.isInternetEnabled())

            HubInterfaceManager.requestSynchronization(2);

        else
        {
            NotificationDialog dialog;
            HubPreferencesManager.setImmediateUploadRequest(2);

            dialog = HubInterfaceManager.createErrorDialog();
            dialog.show(this);
        }
    }

    /**
     * toggleChecked returns the new state, which decides whether auto upload is enabled or
     * disabled. The countdown is then rebuilt. After disabling, getTimeUntilNextUpload returns
     * null, so the label shows the filler.
     */
    @OnClick
    public void toggleAutoSync()
    {
        if (autoSyncRow.toggleChecked())

            AutoUploadManager.enable();

        else

            AutoUploadManager.disable();

        setNextUploadTimeUpdates();
    }


    /**
     * Sticky, so a logout posted while this fragment was not registered is still handled when it
     * registers. This fragment is then popped and HubAccessFragment is added in its place.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubLogoutEvent event)
    {
        popFragment();
        addFragment(HubAccessFragment.newMenuInstance(0));
    }

    /**
     * Only modes 2 and 3 show a progress dialog and pause the countdown. Other modes leave the
     * screen unchanged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubUploadStartEvent event)
    {
        int dataMode = event.getMode();

        // mode 2: manual sync, mode 3: upload before logout
        if (dataMode == 2 || dataMode == 3)
        {
            showProgressDialog(R.string.hub_sync_progress);
            pauseUploadTimeCounter();
        }
    }

    /**
     * Sticky events are delivered again when the subscriber registers, so isValid and invalidate
     * guard against handling the same completion twice. The labels refresh only while the user is
     * logged in. Mode 2 closes the dialog and, after a failure while still logged in, shows the
     * error code with any server message on a new line. Mode 3 only closes the dialog.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubUploadCompleteEvent event)
    {
        if (event.isValid())
        {
            event.invalidate();

            int dataMode = event.getMode();

            if (HubUser.isLoggedIn())

                updateUploadDatetime();

            if (dataMode == 2)
            {
                dismissProgressDialog();

                if (HubUser.isLoggedIn() && !event.isSuccess())
                {
                    String notificationText = getString(R.string.hub_upload_error, event.getErrorCode());
                    String errorMessage = event.getServerErrorMessage();

                    if (Toolkit.isNotEmpty(errorMessage))

                        notificationText += "\n" + errorMessage;

                    NotificationDialog.newInstance(notificationText).show(this);
                }
            }

            else if (dataMode == 3)

                dismissProgressDialog();
        }
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_hub;
    }
}
