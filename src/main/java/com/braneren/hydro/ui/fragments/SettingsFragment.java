/*
 * Drives the settings screen: after binding, initFragment fills the rows from stored preferences,
 * hub login state and device capability. Row clicks either flip a preference and post a change
 * event on the default EventBus, or open a ConfirmationDialog whose answer comes back as an
 * EventBus event handled by the matching onEventMainThread overload. Logout is a chain: a
 * LogoutConfirmation leads, for a logged-in hub user, to a HubLogoutConfirmation, which either
 * requests a mode 3 synchronization or logs out directly. The sticky upload start and complete
 * events for mode 3 then show and dismiss progress and finish the logout, while login and logout
 * events refresh the data rows.
 */
package com.braneren.hydro.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.hydro.R;
import com.braneren.hydro.managers.hub.HubInterfaceManager;
import com.braneren.hydro.models.HubUser;
import com.braneren.hydro.models.WaterPreferences;
import com.braneren.hydro.models.confirmations.HubLogoutConfirmation;
import com.braneren.hydro.models.confirmations.LogoutConfirmation;
import com.braneren.hydro.models.confirmations.WaterHardwareOverrideConfirmation;
import com.braneren.hydro.models.events.DynamicWaterStatusChangedEvent;
import com.braneren.hydro.models.events.HubLoginEvent;
import com.braneren.hydro.models.events.HubLogoutEvent;
import com.braneren.hydro.models.events.HubUploadCompleteEvent;
import com.braneren.hydro.models.events.HubUploadStartEvent;
import com.braneren.hydro.models.events.RotationLockedChangedEvent;
import com.braneren.hydro.models.requests.AppLogoutRequest;
import com.braneren.hydro.toolkits.EventBusToolkit;
import com.braneren.hydro.toolkits.HardwareToolkit;
import com.braneren.hydro.toolkits.MarketToolkit;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.toolkits.UiToolkit;
import com.braneren.hydro.ui.dialogs.ConfirmationDialog;
import com.braneren.hydro.ui.dialogs.NotificationDialog;
import com.braneren.hydro.ui.dialogs.UnitsDialog;
import com.braneren.hydro.ui.views.SettingsRow;
import com.braneren.hydro.ui.views.SettingsToggleRow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class SettingsFragment extends CoreFragment {

    @BindView(R.id.settings_dynamic_water_row)
    SettingsToggleRow dynamicWaterRow;
    @BindView(R.id.settings_rotation_lock_row)
    SettingsToggleRow rotationLockRow;
    @BindView(R.id.settings_dynamic_water_separator)
    View dynamicWaterSeparator;
    @BindView(R.id.settings_app_rating_row)
    SettingsRow appRatingRow;
    @BindView(R.id.sd_warning)
    View sdWarningView;
    @BindView(R.id.settings_data_export)
    SettingsRow exportRow;
    @BindView(R.id.settings_data_backup)
    SettingsRow backupRow;
    @BindView(R.id.settings_data_restore)
    SettingsRow restoreRow;
    @BindView(R.id.settings_data_transfer)
    SettingsRow transferRow;

    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_settings;
    }

    @Override
    protected void initFragment(View rootView)
    {
        super.initFragment(rootView);
        // Each of these reads current preference, login or device state rather than cached values,
        // so they can be called again later to refresh the screen, as the login handlers do with
        // updateDataRows.
        updateTogglesDisplay();
        updateAppRatingLabel();
        updateDataRows();
        updateProFeaturesVisibility();
    }

    private void toggleDynamicWater()
    {
        // The value returned by toggleChecked is stored as the preference before the event is
        // posted, so subscribers that read WaterPreferences on the event see the new value.
        WaterPreferences.setDynamicWaterEnabled(dynamicWaterRow.toggleChecked());
        EventBus.getDefault().post(new DynamicWaterStatusChangedEvent());
    }

    private void logout()
    {
        // Posted sticky, so a subscriber that registers after this call still receives the
        // request.
        EventBusToolkit.postSticky(new AppLogoutRequest());
    }

    private void displayUrl(String url)
    {
        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    private void updateAppRatingLabel()
    {
        String subtitle = MarketToolkit.getFullAppRatingText(getResources(), R.string.settings_about_rateme_sub);
        appRatingRow.setSubtitle(subtitle);
    }

    private void updateDataRows()
    {
        boolean loggedIn = HubUser.isLoggedIn();
        // Backup, restore and transfer are disabled and made non-clickable while a hub user is
        // logged in, and re-enabled once logged out; the export row is not touched here.
        for(SettingsRow row : new SettingsRow[]{ backupRow, restoreRow, transferRow })
        {
            row.setEnabled(!loggedIn);
            row.setClickable(!loggedIn);
        }
    }

    private void updateProFeaturesVisibility()
    {
        // When pro features are hidden, all four data rows and the rating row are hidden;
        // otherwise only the SD card warning is refreshed, and nothing here makes hidden rows
        // visible again.
        if(MarketToolkit.hideProFeatures())
        {
            SettingsRow[] allDataRows = new SettingsRow[]{ exportRow, backupRow, restoreRow, transferRow };
            for(SettingsRow row : allDataRows) {
                UiToolkit.setVisible(row, false);
            }

            UiToolkit.setVisible(appRatingRow, false);
        }
        else
        {
            updateDataFeaturesState();
        }
    }

    @OnClick
    public void showUnitSelection()
    {
        UnitsDialog.newInstance(4).show(this);
    }

    @OnClick
    public void drinkwareEditClicked()
    {
        addFragment(DrinkwareEditorFragment.newInstance());
    }

    @OnClick
    public void dynamicWaterRowClicked()
    {
        // Only switching on goes through the hardware check: an unchecked row on a device below
        // the minimum requirements opens an override dialog and the toggle waits for its
        // confirmation event, while switching off or enabling on a capable device toggles at once.
        if(!dynamicWaterRow.isRowChecked() && !HardwareToolkit.deviceMeetsMinimumRequirements(getContext()))
        {
            ConfirmationDialog.newInstance(new WaterHardwareOverrideConfirmation()).show(this);
        }
        else {
            toggleDynamicWater();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WaterHardwareOverrideConfirmation event)
    {
        // Completes the toggle that dynamicWaterRowClicked deferred for devices below the minimum
        // requirements.
        toggleDynamicWater();
    }

    @OnClick
    public void toggleRotationLock()
    {
        WaterPreferences.setRotationLockEnabled(rotationLockRow.toggleChecked());
        EventBus.getDefault().post(new RotationLockedChangedEvent());
    }

    @OnClick
    public void logoutClicked()
    {
        ConfirmationDialog.newInstance(new LogoutConfirmation()).show(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutConfirmation confirmation)
    {
        // A logged-in hub user gets a second dialog that decides whether to synchronize before
        // logging out; without a hub user the logout is immediate.
        if(HubUser.isLoggedIn())
        {
            ConfirmationDialog.newInstance(new HubLogoutConfirmation()).show(this);
        }
        else{
            logout();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubLogoutConfirmation confirmation)
    {
        // Confirmed means synchronize first, and the logout then waits for the mode 3
        // HubUploadCompleteEvent; without internet an error dialog is shown and the user stays
        // logged in. Refused logs out without synchronizing, and if neither flag is set nothing
        // happens.
        if(confirmation.isConfirmed())
        {
            if(Toolkit.isInternetEnabled()) {
                HubInterfaceManager.requestSynchronization(3);
            }
            else{
                HubInterfaceManager.createErrorDialog().show(this);
            }
        }
        else if(confirmation.isRefused())
        {
            logout();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubUploadStartEvent event)
    {
        // Sticky, so an upload started before this fragment registered still shows progress; only
        // mode 3, the mode requested on logout, is handled.
        if(event.getMode() == 3) {
            showProgressDialog(R.string.hub_sync_progress);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubUploadCompleteEvent event)
    {
        if(event.isValid())
        {
            // Invalidated on first handling because sticky delivery would otherwise replay the
            // same completion on each re-registration and repeat the logout or error dialog.
            event.invalidate();

            if(event.getMode() == 3)
            {
                dismissProgressDialog();

                // Logs out when the upload succeeded or nobody is logged in any more; a failed
                // upload for a still-logged-in user keeps the session and shows an error message
                // instead.
                if(!HubUser.isLoggedIn() || event.isSuccess()) {
                    logout();
                }
                else
                {
                    int messageId = R.string.hub_logout_upload_error;
                    NotificationDialog.newInstance(messageId).show(this);
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubLoginEvent event)
    {
        // Sticky, so the data rows match the latest login state even when the event was posted
        // while this fragment was not registered.
        updateDataRows();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubLogoutEvent event)
    {
        updateDataRows();
    }

    @OnClick
    public void aboutAppClicked()
    {
        String versionName = Toolkit.getApplicationVersion(getContext());
        int messageId = R.string.about_app_message;
        NotificationDialog.newInstanceWithTitle(R.string.settings_about_app_sub, messageId, versionName).show(this);
    }

    @OnClick
    public void aboutDeveloperClicked()
    {
        int messageId = R.string.about_developer_message;
        NotificationDialog.newInstance(messageId).show(this);
    }

    @OnClick
    public void aboutCharityClicked()
    {
        String url = "https://www.youtube.com/watch?v=BCHhwxvQqxg";
        displayUrl(url);
    }

    @OnClick
    public void aboutRateMeClicked()
    {
        MarketToolkit.navigateToMarket(getContext());
    }

    @OnClick
    public void donateClicked()
    {
        String url = "https://www.charitywater.org/hydro";
        displayUrl(url);
        trackButton("Donation page");
    }

    void updateDataFeaturesState()
    {
        Context context = getContext();
        // getContext returns null while the fragment is detached; the warning's visibility is then
        // left as it was.
        if(context != null) {
            UiToolkit.setVisible(sdWarningView, Toolkit.isInstalledOnSdCard(context));
        }
    }

    void updateTogglesDisplay()
    {
        Context context = getContext();
        // Without a context OpenGL support counts as false, hiding the dynamic water row and its
        // separator; the rotation lock row needs both OpenGL support and a configuration that does
        // not force landscape, and the checked states are set even for hidden rows.
        boolean supportsOpenGl = (context != null && HardwareToolkit.deviceSupportsOpenGL20(context));
        boolean acceptsRotation = !getResources().getBoolean(R.bool.force_landscape);
        dynamicWaterRow.setChecked(WaterPreferences.isDynamicWaterEnabled());
        rotationLockRow.setChecked(WaterPreferences.isRotationLockEnabled());
        UiToolkit.setVisible(dynamicWaterRow, supportsOpenGl);
        UiToolkit.setVisible(dynamicWaterSeparator, supportsOpenGl);
        UiToolkit.setVisible(rotationLockRow, supportsOpenGl && acceptsRotation);
    }
}
