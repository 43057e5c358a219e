/*
 * Shared base for fragment activities. onCreate sets orientation, logs a screen-display analytics
 * event, restores Icepick state, inflates the subclass layout and binds views, then waits for the
 * first layout pass to call updateStatusBarHeight. The activity subscribes to the default EventBus
 * from onResumeFragments until onPause or onSaveInstanceState. Its main-thread handlers turn
 * requests (restart, logout, progress, notifications, hub login and logout) into UI actions, and
 * most sticky handlers remove their event so it is not redelivered. Two dialog fields track the
 * progress dialogs on screen, and onResume relinks them after the activity is recreated.
 */
package com.braneren.hydro.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braneren.hydro.Hydro;
import com.braneren.hydro.R;
import com.braneren.hydro.interfaces.AnalyticsManager;
import com.braneren.hydro.managers.FallbackServicesApiManager;
import com.braneren.hydro.managers.data.DataManager;
import com.braneren.hydro.models.confirmations.DatabaseUpdateConfirmation;
import com.braneren.hydro.models.events.HubLoginEvent;
import com.braneren.hydro.models.events.HubLogoutEvent;
import com.braneren.hydro.models.events.PermissionResultEvent;
import com.braneren.hydro.models.events.ProgressDialogEvent;
import com.braneren.hydro.models.events.StickyEvent;
import com.braneren.hydro.models.network.HubError;
import com.braneren.hydro.models.requests.AppLogoutRequest;
import com.braneren.hydro.models.requests.AppRestartRequest;
import com.braneren.hydro.models.requests.DataProgressDialogRequest;
import com.braneren.hydro.models.requests.NotificationRequest;
import com.braneren.hydro.models.requests.ToastRequest;
import com.braneren.hydro.toolkits.EventBusToolkit;
import com.braneren.hydro.toolkits.MarketToolkit;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.toolkits.UiToolkit;
import com.braneren.hydro.ui.dialogs.DataProgressDialog;
import com.braneren.hydro.ui.dialogs.NetworkProgressDialog;
import com.braneren.hydro.ui.dialogs.NotificationDialog;
import com.braneren.hydro.ui.fragments.HubAccessFragment;

import icepick.Icepick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends FragmentActivity {

    // Priority of the activity-level EventBus subscribers
    static final int EVENTBUS_PRIORITY = 1;

    /**
     * Nullable because a subclass layout may lack frame_container, in which case the status bar
     * hook never fires; addChildFragment still targets that id.
     */
    @BindView(R.id.frame_container) @Nullable View frameContainer;

    /**
     * Null means no network progress dialog is tracked; showProgressDialog reuses a non-null one
     * instead of stacking a second.
     */
    private NetworkProgressDialog progressDialog;
    private DataProgressDialog dataProgressDialog;

    /**
     * Runs once, after the first global layout of frameContainer; overriding subclasses must call
     * super.
     */
    @CallSuper
    public void updateStatusBarHeight() { }

    /**
     * Inflated in onCreate before ButterKnife binding, so it must contain any views the subclass
     * binds.
     */
    protected abstract int getLayoutRes();

    @Override protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        setScreenOrientation();
        enableAnalytics();
        // Icepick restores annotated fields before the layout is set, so later steps in onCreate
        // can read restored values.
        Icepick.restoreInstanceState(this, bundle);
        setContentView(getLayoutRes());
        // Binding must follow setContentView, and registerForStatusBarUpdate needs the bound
        // frameContainer.
        ButterKnife.bind(this);
        registerForStatusBarUpdate();
    }

    /**
     * Registering here rather than in onResume means pending sticky events, which EventBus
     * delivers on registration, arrive only after the fragments have resumed.
     */
    @Override protected void onResumeFragments()
    {
        super.onResumeFragments();
        registerEventBus();
    }

    @Override protected void onResume()
    {
        super.onResume();
        restoreProgressDialogs();
    }

    @Override protected void onPause()
    {
        unregisterEventBus();
        super.onPause();
    }

    /**
     * Unregistering before state is saved keeps handlers, which show dialogs or finish the
     * activity, from running until the next onResumeFragments.
     */
    @Override public void onSaveInstanceState(@NonNull Bundle state)
    {
        unregisterEventBus();
        super.onSaveInstanceState(state);
        Icepick.saveInstanceState(this, state);
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Posted sticky so a subscriber that registers later still receives the result.
        EventBusToolkit.postSticky(new PermissionResultEvent(requestCode, permissions, grantResults));
    }

    @SuppressLint("SourceLockedOrientationActivity")
    void setScreenOrientation()
    {
        // SENSOR_LANDSCAPE allows either landscape direction; when the flag is false the manifest
        // orientation is left as is.
        if (getResources().getBoolean(R.bool.force_landscape)) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public void logAnalyticsEvent(String eventId, Bundle data)
    {
        AnalyticsManager.logEvent(eventId, data);
    }

    public void trackButton(String buttonTitle)
    {
        // Logged as a "click" event with the title under "label".
        Bundle dict = new Bundle();
        dict.putString("label", buttonTitle);
        logAnalyticsEvent("click", dict);
    }

    protected void startRootActivity(Intent intent)
    {
        // Clearing the task leaves the started activity as the only one in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void addChildFragment(Fragment fragment)
    {
        addChildFragment(fragment, true);
    }

    protected void addChildFragment(Fragment fragment, boolean addToBackStack)
    {
        // Fragment transactions are skipped entirely when the activity state check fails.
        if (!UiToolkit.isActivityStateCorrect(this)) return;

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The tag is the class's toString, e.g. "class com.x.Foo", so only one instance per
        // fragment class is added and later calls with the same class do nothing.
        String tagName = fragment.getClass().toString();

        if (fragmentManager.findFragmentByTag(tagName) == null)
        {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.frame_container, fragment, tagName);
            if (addToBackStack) transaction.addToBackStack(tagName);
            transaction.commit();
        }
    }

    /**
     * The result is also pushed to HubAccessFragment directly, found under the same class-name tag
     * scheme used by addChildFragment.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        forwardActivityResult(requestCode, resultCode, intent);
    }

    public void displayDataProgressDialog()
    {
        displayDataProgressDialog(null);
    }

    public void displayDataProgressDialog(Integer message)
    {
        // Do not replace or display if already on screen
        if (dataProgressDialog != null) return;

        DataProgressDialog dataProgressDialog = DataProgressDialog.newInstance(message);

        // The field is set only when show succeeds, so a failed show leaves it null and the next
        // call retries.
        if (dataProgressDialog.show(this)) this.dataProgressDialog = dataProgressDialog;
    }

    public void dismissDataProgressDialog()
    {
        if (dataProgressDialog != null)
        {
            dataProgressDialog.dismiss();
            // Clearing the field lets the next display call create a fresh dialog.
            dataProgressDialog = null;
        }
    }

    public void showProgressDialog(int message)
    {
        if (progressDialog != null)
        {
            // An existing dialog only has its text changed, so repeated show requests never stack
            // dialogs.
            progressDialog.updateMessage(message);
        }
        else
        {
            progressDialog = NetworkProgressDialog.newInstance(message);
            progressDialog.show(this);
        }
    }

    private void dismissProgressDialog()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void enableAnalytics()
    {
        Bundle parameters = new Bundle();
        // Runs from every onCreate, so a recreated activity logs the screen again.
        parameters.putString("screen_name", this.getClass().getName());
        logAnalyticsEvent("display_screen", parameters);
    }

    private void restoreProgressDialogs()
    {
        // After recreation the fields start null while the fragment manager restores the dialogs;
        // they are relinked by looking up their class-name tags.
        if (progressDialog == null) progressDialog = (NetworkProgressDialog) getSupportFragmentManager().findFragmentByTag(NetworkProgressDialog.class.toString());
        if (dataProgressDialog == null) dataProgressDialog = (DataProgressDialog) getSupportFragmentManager().findFragmentByTag(DataProgressDialog.class.toString());
    }

    private void registerEventBus()
    {
        EventBus eventBus = EventBus.getDefault();
        // The isRegistered checks make repeated register and unregister calls harmless, as onPause
        // and onSaveInstanceState can both unregister.
        if (!eventBus.isRegistered(this)) eventBus.register(this);
    }

    private void unregisterEventBus()
    {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) eventBus.unregister(this);
    }

    private void forwardActivityResult(int requestCode, int responseCode, Intent intent)
    {
        // Forward activity result to the hub access fragment, if present
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(HubAccessFragment.class.toString());
        if (fragment != null) fragment.onActivityResult(requestCode, responseCode, intent);
    }

    private void registerForStatusBarUpdate()
    {
        if (frameContainer != null)
        {
            ViewTreeObserver observer = frameContainer.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override public void onGlobalLayout()
                {
                    // The listener removes itself first, so updateStatusBarHeight runs once, after
                    // frameContainer has been laid out.
                    Toolkit.removeOnGlobalLayoutListener(frameContainer, this);
                    updateStatusBarHeight();
                }
            });
        }
    }

    void restartApp()
    {
        finish();
        // Hydro starts as the root of a new, cleared task after this activity finishes.
        startRootActivity(new Intent(BaseActivity.this, Hydro.class));
    }

    private void removeStickyEvent(StickyEvent event)
    {
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(priority = EVENTBUS_PRIORITY, sticky = true, threadMode = ThreadMode.MAIN) public void onEventMainThread(AppRestartRequest request)
    {
        // Dismisses the data dialog that the logout handler displays before the restart.
        dismissDataProgressDialog();
        removeStickyEvent(request);
        restartApp();
    }

    @Subscribe(priority = EVENTBUS_PRIORITY, sticky = true, threadMode = ThreadMode.MAIN) public void onEventMainThread(AppLogoutRequest request)
    {
        removeStickyEvent(request);
        // Shows the data dialog on the main thread, then resets data on a background thread.
        displayDataProgressDialog();

        (new Thread()
        {
            @Override public void run()
            {
                // Reset data
                DataManager.resetAllData();

                // Restart app
                EventBusToolkit.postSticky(new AppRestartRequest());
            }

        }).start();
    }

    @Subscribe(priority = EVENTBUS_PRIORITY, sticky = true, threadMode = ThreadMode.MAIN) public void onEventMainThread(HubError error)
    {
        // The null check guards against a null error event.
        if (error != null)
        {
            removeStickyEvent(error);
            error.reportErrorToAnalytics();
        }
    }

    @Subscribe(priority = EVENTBUS_PRIORITY, threadMode = ThreadMode.MAIN) public void onEventMainThread(DatabaseUpdateConfirmation confirmation)
    {
        // Not sticky, so only delivered while registered; the activity finishes whether or not the
        // update was confirmed.
        if (confirmation.isConfirmed()) MarketToolkit.navigateToMarket(this);
        finish();
    }

    @Subscribe(priority = EVENTBUS_PRIORITY, sticky = true, threadMode = ThreadMode.MAIN) public void onEventMainThread(ProgressDialogEvent event)
    {
        // Display or dismiss progress dialog as needed
        removeStickyEvent(event);
        if (event.isDismissRequest()) dismissProgressDialog();
        else showProgressDialog(event.getMessage());
    }

    @Subscribe(priority = EVENTBUS_PRIORITY, sticky = true, threadMode = ThreadMode.MAIN)
    @CallSuper public void onEventMainThread(StickyEvent event) { removeStickyEvent(event); }

    @Subscribe(priority = EVENTBUS_PRIORITY, sticky = true, threadMode = ThreadMode.MAIN)
    @CallSuper public void onEventMainThread(HubLoginEvent event)
    {
        removeStickyEvent(event);
        // A hub login refreshes the push token, and the logout handler below resets it.
        FallbackServicesApiManager.updatePushToken(getApplication());
    }

    @Subscribe(priority = EVENTBUS_PRIORITY, sticky = true, threadMode = ThreadMode.MAIN)
    @CallSuper public void onEventMainThread(HubLogoutEvent event)
    {
        removeStickyEvent(event);
        FallbackServicesApiManager.resetPushToken(getApplication());
    }

    @Subscribe(priority = EVENTBUS_PRIORITY, sticky = true, threadMode = ThreadMode.MAIN) public void onEventMainThread(NotificationRequest request)
    {
        removeStickyEvent(request);
        NotificationDialog.newInstance(request.getMessage()).show(this);
    }

    @Subscribe(priority = EVENTBUS_PRIORITY, threadMode = ThreadMode.MAIN) public void onEventMainThread(ToastRequest request)
    {
        // Not sticky, so a toast posted while the activity is unregistered is never shown here.
        NotificationDialog.newInstance(request.getMessage(), new String[0]).show(this);
    }

    @Subscribe(priority = EVENTBUS_PRIORITY, threadMode = ThreadMode.MAIN) public void onEventMainThread(DataProgressDialogRequest request)
    {
        // Ignored when a data progress dialog is already tracked.
        displayDataProgressDialog();
    }
}
