package com.braneren.hydro.ui.fragments;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.hydro.R;
import com.braneren.hydro.adapters.AlertListAdapter;
import com.braneren.hydro.database.DatabaseAlerts;
import com.braneren.hydro.managers.ToastManager;
import com.braneren.hydro.models.Alert;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.models.actions.AlertDataOperationCompleted;
import com.braneren.hydro.models.confirmations.AlertRemovalConfirmation;
import com.braneren.hydro.models.events.AlertViewExpandedEvent;
import com.braneren.hydro.models.events.TimeSelectionEvent;
import com.braneren.hydro.models.requests.AlertDialogRequest;
import com.braneren.hydro.models.requests.AlertOperationRequest;
import com.braneren.hydro.services.DataService;
import com.braneren.hydro.toolkits.UiToolkit;
import com.braneren.hydro.ui.dialogs.ConfirmationDialog;
import com.braneren.hydro.ui.dialogs.TimeDialog;
import com.braneren.hydro.ui.viewholders.SeparatorItemDecoration;
import com.braneren.hydro.ui.views.RobotoTextView;

import icepick.State;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Allows user to manage existing alerts and create additional entries
 */
public class AlertsFragment extends CoreFragment {

    //region Constants

    /** Duration used for view fade animations */
    private static final int FADE_ANIMATION_DURATION = 500;
    //endregion

    //region Members and Components

    /** Switches alert view */
    @BindView(R.id.button_toggle_alerts) ImageView alertsToggle;

    /** Displays the options menu */
    @BindView(R.id.button_menu) ImageView menuButton;

    /** Opens alert settings */
    @BindView(R.id.button_settings) ImageView settingsButton;

    /** Shown when the alert list is empty */
    @BindView(R.id.alert_view_empty) RobotoTextView listEmptyView;

    /** Displays available alerts */
    @BindView(R.id.alert_recycler_view) RecyclerView recyclerView;

    /** Adapter used for alert data */
    private AlertListAdapter alertListAdapter;

    /** Hides alert list */
    @BindView(R.id.alerts_overlay) View alertsOverlay;

    /** Contains the recycler view */
    @BindView(R.id.alerts_wrapper) View alertsWrapper;

    /** Animation used for when recycler view is visible */
    private AlphaAnimation fadeInAnimation;

    /** Animation used for when recycler view is hidden */
    private AlphaAnimation fadeOutAnimation;

    /** Used to keep track of an expanded view */
    @State String expandedAlertId;
    //endregion

    //region Helper Methods

    /**
     * Clear currently open alert view
     *
     * Helpful when no alert views are re-applied to the adapter
     */
    private void clearExpandedAlertId()
    {
        // Used once the expanded alert no longer exists, so the adapter does not keep selecting an
        // id with no row.
        setExpandedAlertId(null);
    }

    /**
     * Launches the new alert generator view
     */
    private void displayAlertGenerator()
    {
        int mode = 1;
        AlertGeneratorFragment fragment = AlertGeneratorFragment.newInstance(mode);

        addFragment(fragment);
    }

    /**
     * Configures view when the alert view gets enabled
     */
    private void initAlertOverlay(boolean isEnabled)
    {
        settingsButton.setEnabled(isEnabled);
        UiToolkit.setVisible(alertsOverlay, !isEnabled);

        if (!isEnabled)
        {
            // A zero-length fade applies the disabled look at once on first display; only later
            // changes in updateOverlay animate.
            alertsWrapper.startAnimation(UiToolkit.getAlphaAnimation(false, 0));
        }
    }

    /**
     * Initializes the RecyclerView component used to display available alerts
     */
    private void initRecyclerView()
    {
        // expandedAlertId may hold the value restored from saved state, so the same alert stays
        // expanded after the view is recreated.
        alertListAdapter = new AlertListAdapter(listEmptyView, expandedAlertId);
        initRecyclerViewLayoutManager();

        recyclerView.setAdapter(alertListAdapter);
    }

    /**
     * Initializes the layout manager associated with the alert recycler view
     */
    private void initRecyclerViewLayoutManager()
    {
        // Item changes never change the RecyclerView's own size, which lets it skip relayout of
        // itself.
        recyclerView.setHasFixedSize(true);
        Context context = getContext();

        // Attach layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Apply item decorator
        recyclerView.addItemDecoration(new SeparatorItemDecoration(context));
    }

    /**
     * Prepares all available options and checkbox states
     */
    private void initSettings()
    {
        // Load animations
        loadAnimations();

        // Retrieve alert view state
        boolean isEnabled = AlertPreferences.areAlertsEnabled();
        alertsToggle.setSelected(isEnabled);

        initAlertOverlay(isEnabled);
    }

    /**
     * Retrieves all available animations
     */
    private void loadAnimations()
    {
        // Built once and reused by updateOverlay on every toggle.
        fadeInAnimation = UiToolkit.getAlphaAnimation(true, FADE_ANIMATION_DURATION);
        fadeOutAnimation = UiToolkit.getAlphaAnimation(false, FADE_ANIMATION_DURATION);
    }

    /**
     * Initializes an fragment instance
     *
     * @return fragment instance
     */
    public static AlertsFragment newInstance()
    {
        return new AlertsFragment();
    }

    /**
     * Requests removal of all existing alerts
     */
    private void removeAllAlerts()
    {
        // 4 is also the code the completion handler treats as clearing the expanded alert.
        DataService.requestAlertsDataOperation(4);
    }

    /**
     * Expands a given alert view
     *
     * @param alertId value used to determine view
     */
    private void setExpandedAlertId(String alertId)
    {
        expandedAlertId = alertId;
        // Requires the adapter from initRecyclerView; calling this before it would fail on a null
        // adapter.
        alertListAdapter.setSelectedId(expandedAlertId);
    }

    /**
     * (Dis)Applies the visual effects behind a changed alert preference
     *
     * @param isEnabled flag indicating status
     */
    private void updateOverlay(boolean isEnabled)
    {
        settingsButton.setEnabled(isEnabled);
        UiToolkit.setVisible(alertsOverlay, !isEnabled);

        // Apply fade animations
        alertsWrapper.startAnimation(isEnabled ? fadeInAnimation : fadeOutAnimation);
    }

    //endregion

    //region Event Callbacks

    /**
     * Opens the alert settings view
     */
    @OnClick(R.id.button_settings) public void displayAlertSettingsFragment()
    {
        AlertSettingsFragment fragment = AlertSettingsFragment.newInstance();
        addFragment(fragment);
    }

    /**
     * Prepares a new time dialog if alert limit has not being exceeded
     */
    @OnClick(R.id.add_alert_button) public void displayNewAlertDialog()
    {
        // Verify alert limit has not being exceeded
        int alertCount = DatabaseAlerts.countAlerts();

        // The dialog opens while the stored count is below 50; the same 50 is shown in the
        // error message.
        if (alertCount < 50)
        {
            TimeDialog dialog = TimeDialog.newInstance();
            dialog.show(this);
        }
        else
        {
            String alertLimitExceeded = getString(R.string.alert_error_limit_exceeded, 50);
            ToastManager.showToastMessage(alertLimitExceeded);
        }
    }
    //endregion

    /**
     * Immediately after the view has been inflated, it is to be initialized and configured
     *
     * @param view reference to the fragment's layout
     */
    @Override
    protected void initFragment(View view)
    {
        initSettings();
        initRecyclerView();
    }

    /**
     * Detaches the adapter, which closes its cursor, before the views are unbound
     */
    @Override
    public void onDestroyView()
    {
        recyclerView.setAdapter(null);
        super.onDestroyView();
    }

    //region Event Listeners

    /**
     * Fires a request for alert modification/creation
     *
     * @param timeSelectionEvent daily time event instance
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimeSelectionEvent timeSelectionEvent)
    {
        // A request id comes from the edit dialog with that alert's id; without one a new alert is
        // created. If the alert is no longer in the adapter, the chosen time is dropped.
        if (timeSelectionEvent.hasRequestId())
        {
            Alert alert = alertListAdapter.getAlertById(timeSelectionEvent.getRequestId());

            if (alert != null)
            {
                alert.setTime(timeSelectionEvent.getFormattedTime());
                DataService.requestAlertDataOperation(alert, 1);
            }
        }
        else
        {
            String alertTime = timeSelectionEvent.getFormattedTime();
            Alert alert = new Alert(alertTime);
            DataService.requestAlertDataOperation(alert, 0);
        }
    }
    //endregion

    /**
     * Displays options available to the fragment
     */
    @OnClick(R.id.button_menu) public void showPopup()
    {
        // Initialize popup menu
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getContext(), R.style.popupTheme);
        PopupMenu popupMenu = new PopupMenu(contextThemeWrapper, menuButton);
        popupMenu.getMenuInflater().inflate(R.menu.menu_alerts, popupMenu.getMenu());

        // Set popup listener
        popupMenu.setOnMenuItemClickListener(menuItem -> {

            // Identify selected menu item
            switch (menuItem.getItemId())
            {
                case R.id.menu_alerts_generator:
                    displayAlertGenerator();
                    break;

                case R.id.menu_alerts_remove_all:
                    removeAllAlerts();
                    break;
            }

            // Returning false reports the item as not consumed by this listener.
            return false;
        });

        // Display menu
        popupMenu.show();
    }

    /**
     * Switches alert view state
     */
    @OnClick(R.id.button_toggle_alerts) public void toggleAlertView()
    {
        // The new state is the opposite of the toggle, which initSettings seeded from
        // AlertPreferences. It is saved before the overlay and toggle change.
        boolean isEnabled = !alertsToggle.isSelected();
        AlertPreferences.saveAlertsEnabledState(isEnabled);

        updateOverlay(isEnabled);
        alertsToggle.setSelected(isEnabled);
    }

    /**
     * Opens the edit or removal dialog for an alert
     *
     * @param alertCardOptionEvent selected alert card option
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlertDialogRequest alertCardOptionEvent)
    {
        Alert alert = alertCardOptionEvent.getAlert();

        if (alertCardOptionEvent.isEditRequest())
        {
            TimeDialog dialog = TimeDialog.newInstance(alert.getId(), alert.getTime());
            dialog.show(this);
        }
        else if (alertCardOptionEvent.isRemovalRequest())
        {
            // Ask for removal confirmation
            AlertRemovalConfirmation confirmationRequest = new AlertRemovalConfirmation(alert);
            ConfirmationDialog confirmationDialog = ConfirmationDialog.newInstance(confirmationRequest);
            confirmationDialog.show(this);
        }
    }

    //region Event Listeners

    /**
     * Removes a given alert
     *
     * @param alertRemovalConfirmation alert to be deleted
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlertRemovalConfirmation alertRemovalConfirmation)
    {
        // Attempt to remove alert
        displayDataProgressDialog();
        // The progress dialog stays up until AlertDataOperationCompleted arrives. 3 is the code
        // the completion handler checks against the expanded id.
        DataService.requestAlertDataOperation(alertRemovalConfirmation.getAlert(), 3);
    }

    /**
     * Processes create and edit requests
     *
     * @param alertOperationRequest data requested for modification
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlertOperationRequest alertOperationRequest)
    {
        displayDataProgressDialog();
        DataService.requestAlertDataOperation(alertOperationRequest.getAlert(), alertOperationRequest.getOperationType());
    }

    /**
     * Removes progress dialog from screen and update the view to reflect data changes
     *
     * @param alertDataOperationCompleted processed alert to be reflected on screen
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlertDataOperationCompleted alertDataOperationCompleted)
    {
        // Dismiss progress dialog
        dismissDataProgressDialog();

        // Sticky delivery hands over a completion posted while this fragment was not registered,
        // so its progress dialog is still dismissed. The sticky event stays and is delivered again
        // on each registration, so dismissing and refreshing must be harmless when repeated.
        int operationType = alertDataOperationCompleted.getOperationType();

        // If the expanded alert does not exist anymore, force no alert to be associated
        if (operationType == 4 || (operationType == 3 &&
                alertDataOperationCompleted.matchesAlertId(expandedAlertId)))
        {
            clearExpandedAlertId();
        }

        // Reflect newly added or updated item in interface
        alertListAdapter.refresh();
    }

    /**
     * Switches the currently expanded alert view
     *
     * @param alertViewExpandedEvent event containing requested alert id
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlertViewExpandedEvent alertViewExpandedEvent)
    {
        // Replaces any earlier expansion, so at most one alert is expanded at a time.
        setExpandedAlertId(alertViewExpandedEvent.getAlertId());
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
        return R.layout.fragment_alerts;
    }
}
