package com.braneren.hydro;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.braneren.hydro.database.DatabaseGoals;
import com.braneren.hydro.managers.AppVersioningManager;
import com.braneren.hydro.managers.FallbackServicesApiManager;
import com.braneren.hydro.managers.data.DataManager;
import com.braneren.hydro.managers.database.DatabaseVersioningManager;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.models.HubUser;
import com.braneren.hydro.models.confirmations.DatabaseUpdateConfirmation;
import com.braneren.hydro.models.events.HubLoginEvent;
import com.braneren.hydro.models.events.IntroCompleteEvent;
import com.braneren.hydro.models.events.SplashDelayEvent;
import com.braneren.hydro.models.events.UnitSelectionEvent;
import com.braneren.hydro.models.requests.AlertGeneratorRequest;
import com.braneren.hydro.models.requests.HubFragmentRequest;
import com.braneren.hydro.models.requests.LoginIntentRequest;
import com.braneren.hydro.toolkits.Debug;
import com.braneren.hydro.toolkits.EventBusToolkit;
import com.braneren.hydro.ui.activities.BaseActivity;
import com.braneren.hydro.ui.activities.MainActivity;
import com.braneren.hydro.ui.dialogs.ConfirmationDialog;
import com.braneren.hydro.ui.fragments.AlertGeneratorFragment;
import com.braneren.hydro.ui.fragments.GoalCalculatorFragment;
import com.braneren.hydro.ui.fragments.HubAccessFragment;
import com.braneren.hydro.ui.fragments.IntroFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Starting point for app.
 * Login point for Hub access.
 */
public class Hydro extends BaseActivity {

    /**
     * Passed to the error dialog and matched in onActivityResult to trigger a re-check.
     */
    private static final int REQUEST_CODE_GPS = 4242;


    /*******************
     * CHECK DEPENDENCIES
     ******************/

    private void checkGooglePlayServices() {
        GoogleApiAvailability apiAvailability       = GoogleApiAvailability.getInstance();
        int                   playServicesStatus    = apiAvailability.isGooglePlayServicesAvailable(this);

        // Only SUCCESS continues startup; any other status shows the resolution dialog instead.
        if (playServicesStatus == ConnectionResult.SUCCESS)
            initializeApplication();
        else
            handleGooglePlayServicesError(apiAvailability, playServicesStatus);
    }

    private void handleGooglePlayServicesError(GoogleApiAvailability availability, int status) {
        // Cancelling the dialog finishes the splash, so startup never goes on without Play
        // services on this path.
        Dialog errorDialog = availability.getErrorDialog(this, status, REQUEST_CODE_GPS, (dialog) -> {
            // Finish app
            finish();
        });

        // Display error dialog
        errorDialog.show();
    }


    /*******************
     * METHODS
     ******************/

    private void initializeApplication() {
        // The next getDataCache call creates a fresh instance, so nothing cached before startup is
        // reused.
        HydroApplication.clearDataCache();

        // While database updates are pending the splash delay is not posted; the confirmation
        // dialog takes over the flow.
        if (DatabaseVersioningManager.hasPendingUpdates()) {
            // Display database update confirmation dialog
            ConfirmationDialog.newInstance(new DatabaseUpdateConfirmation()).show(this);
        }
        else {
            // Delay splash screen
            EventBusToolkit.postDelayedEvent(new SplashDelayEvent(), 1500L);
        }
    }

    /**
     * Returns false for a null intent, a different data string, an already logged-in user, or any
     * exception thrown during the check.
     */
    private static boolean isLoginRequestIntent(Intent intent) {
        // Check Hub direct login request (user tapped online link within web browser)
        try {
            return (intent != null &&
                    "hydro://login".equals(intent.getDataString()) &&
                    !HubUser.isLoggedIn());
        } catch (Exception e) {
            Debug.printStackTrace(e);
            return false;
        }
    }

    /**
     * The splash finishes right after starting the main activity, so it does not stay behind it.
     */
    private void startMainActivity(boolean isLoginRequest) {
        // Start main activity
        Intent mainIntent = new Intent(Hydro.this, MainActivity.class);
        // Tells MainActivity that it was launched from the splash screen.
        mainIntent.putExtra("fromSplash", true);

        // Set Hub login request within main activity
        if (isLoginRequest)
            mainIntent.putExtra("loginRequest", true);

        // Start main activity
        startRootActivity(mainIntent);

        // Close splash screen
        finish();
    }


    /*******************
     * LIFECYCLE
     ******************/

    @Override
    public int getLayoutRes() {
        return R.layout.activity_launch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // usesFallbackServices is set in HydroApplication.onCreate, which runs before any
        // activity, so the flag is ready here.
        if (HydroApplication.isFallbackServices())
            // Fallback services skip the Google Play services check
            initializeApplication();
        else
            // Check Google Play services dependency
            checkGooglePlayServices();
    }

    /**
     * Posted as sticky so a subscriber that registers later still receives the login request.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Check Hub direct login request (user tapped online link within web browser)
        if (isLoginRequestIntent(intent)) {
            // Persist request as a sticky event
            EventBusToolkit.postSticky(new LoginIntentRequest());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the resolution flow runs the check again; a further failure shows the
        // dialog again.
        if (requestCode == REQUEST_CODE_GPS) {
            // Re-check Google Play services dependency
            checkGooglePlayServices();
        }
    }

    /**
     * The intro handles back only when it is present, the back stack is empty, and its own handler
     * returns true. The null check comes first, so onBackPressed is never called on a null
     * fragment.
     */
    @Override
    public void onBackPressed() {
        FragmentManager manager     = getSupportFragmentManager();
        // Looked up by the class's toString, so the intro must be added under that same tag.
        IntroFragment   introFragment         = (IntroFragment) manager.findFragmentByTag(IntroFragment.class.toString());

        if (introFragment == null ||
                manager.getBackStackEntryCount() > 0 ||
                !introFragment.onBackPressed()) {
            // Execute normal back button behavior
            super.onBackPressed();
        }
    }


    /*******************
     * EVENTBUS
     ******************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnitSelectionEvent event) {
        // Only mode 2 opens the goal calculator here; other modes are ignored by this activity.
        if (event.isMode(2)) {
            // Display goal calculator with user defined units
            GoalCalculatorFragment fragment = GoalCalculatorFragment.newInstance(
                    0,
                    event.getWeightUnit(),
                    event.getCapacityUnit()
            );

            // Display goal calculator content
            addChildFragment(fragment, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubFragmentRequest event) {
        // Display Hub access introduction
        addChildFragment(HubAccessFragment.newIntroInstance(event.getMode()), true);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlertGeneratorRequest request) {
        // Display alert generator
        addChildFragment(AlertGeneratorFragment.newInstance(0), false);
    }

    /**
     * Checks run in order: existing data or login, then goals, then alert preferences. The main
     * activity starts only when all three hold; otherwise the first missing step is shown. New
     * users get the current version saved instead of an upgrade check.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SplashDelayEvent event) {
        // User has existing data
        if (DataManager.hasUserValues(this) || HubUser.isLoggedIn()) {
            // Check version code & upgrade
            AppVersioningManager.checkVersionUpgrade();

            // Update push token
            FallbackServicesApiManager.updatePushToken(getApplication());

            // Check if goal has been defined
            if (DatabaseGoals.hasGoals()) {
                // Check if alert period preferences have been defined
                if (AlertPreferences.areAlertPreferencesDefined(this)) {
                    // Check Hub direct login request
                    boolean isLoginRequestIntent = isLoginRequestIntent(getIntent());

                    // Start main activity
                    startMainActivity(isLoginRequestIntent);
                }
                else {
                    // Display alert generator for defining reminder preferences
                    addChildFragment(AlertGeneratorFragment.newInstance(
                            0
                    ), false);
                }
            }
            else {
                // Display goal calculator for defining goal
                addChildFragment(GoalCalculatorFragment.newInstance(
                        0
                ), false);
            }
        }
        // User does not have existing data and is not logged in
        else {
            // Save default version code
            AppVersioningManager.saveCurrentVersion();

            // Check Hub direct login request
            boolean isLoginRequestIntent = isLoginRequestIntent(getIntent());

            // Display user intro
            addChildFragment(IntroFragment.newInstance(isLoginRequestIntent), false);
        }
    }

    /**
     * The base class handles the login first. The goal calculator is shown unless both user values
     * and goals exist, in which case the alert generator opens.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubLoginEvent event) {
        super.onEventMainThread(event);

        // Check user data
        if (DataManager.hasUserValues(this) && DatabaseGoals.hasGoals()) {
            // Display alert generator
            addChildFragment(AlertGeneratorFragment.newInstance(
                    0
            ), false);
        }
        else {
            // Display goal calculator
            addChildFragment(GoalCalculatorFragment.newInstance(
                    0
            ), false);
        }
    }

    /**
     * The push token is updated here only for users who are not logged in, unlike the splash path,
     * which updates it for every user with data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntroCompleteEvent event) {
        // Check if user is not logged in
        if (!HubUser.isLoggedIn()) {
            // Update push token
            FallbackServicesApiManager.updatePushToken(getApplication());
        }

        // Check if goal has been defined
        if (DatabaseGoals.hasGoals()) {
            // Start main activity
            startMainActivity(false);
        }
        else {
            // Display goal calculator for defining goal
            addChildFragment(GoalCalculatorFragment.newInstance(
                    0
            ), false);
        }
    }

}
