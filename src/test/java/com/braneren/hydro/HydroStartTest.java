/*
 * Drives the Hydro launcher activity under Robolectric and checks where it routes. A fresh user
 * gets the intro, a user missing a goal or an alert plan gets the matching setup fragment, and a
 * complete user is sent to MainActivity. A login link leads to the hub login, and missing Play
 * services show a dialog. Static app state is cleared before each test, and the single controller
 * is torn down after it.
 */
package com.braneren.hydro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.braneren.hydro.database.DatabaseGoals;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.models.CalculatorData;
import com.braneren.hydro.models.UserGoal;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.services.DataService;
import com.braneren.hydro.ui.activities.MainActivity;
import com.braneren.hydro.ui.fragments.AlertGeneratorFragment;
import com.braneren.hydro.ui.fragments.GoalCalculatorFragment;
import com.braneren.hydro.ui.fragments.HubAccessFragment;
import com.braneren.hydro.ui.fragments.IntroFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher splash: it waits 1.5 s, then routes by the user's data.
 */
@RunWith(RobolectricTestRunner.class)
public class HydroStartTest {

    /**
     * Holds the latest launch; each launch overwrites it, so a test that launches again destroys
     * the previous activity itself.
     */
    private ActivityController<Hydro> controller;

    @Before
    public void reset() {
        AppTestSupport.clearAppState();
    }

    @After
    public void close() {
        // The status is static, so it is put back to SUCCESS; otherwise a test that set it missing
        // would leak into the next launch.
        GoogleApiAvailability.setStatus(ConnectionResult.SUCCESS);
        if (controller != null) controller.pause().stop().destroy();
    }

    private Hydro launch(Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start and resume. settle then lets the
        // routing finish before callers look for fragments.
        controller = Robolectric.buildActivity(Hydro.class, intent).setup();
        AppTestSupport.settle();
        return controller.get();
    }

    private Hydro launch() throws InterruptedException {
        return launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.braneren.hydro"));
    }

    private static Fragment shown(FragmentActivity activity, Class<?> fragmentClass) {
        // Tags are looked up as Class.toString(), "class " plus the full name, so only fragments
        // added under that exact tag are found.
        return activity.getSupportFragmentManager().findFragmentByTag(fragmentClass.toString());
    }

    @Test
    public void newUserGetsTheIntro() throws Exception {
        Hydro hydro = launch();

        assertNotNull(shown(hydro, IntroFragment.class));
        assertNotNull(hydro.findViewById(R.id.slide_title));
        assertEquals(null, shadowOf(hydro).getNextStartedActivity());
    }

    @Test
    public void knownUserIsLedToEachMissingStepThenToTheMainScreen() throws Exception {
        CalculatorData data = new CalculatorData(0, 0);
        data.setGender(0);
        data.setWeight(70f);
        data.setLifeStyleChoice(0);
        UserGoal goal = new UserGoal(UserValues.updateInstance(data));
        // Stage one: with calculator data but no stored goal, the goal calculator is shown.
        assertNotNull(shown(launch(), GoalCalculatorFragment.class));
        controller.pause().stop().destroy();

        // Stage two: the goal is written in the background, so settle comes before hasGoals.
        // Without an alert plan, the generator is shown next.
        DataService.requestUserGoalDataOperation(goal, 0);
        AppTestSupport.settle();
        assertTrue(DatabaseGoals.hasGoals());
        assertNotNull(shown(launch(), AlertGeneratorFragment.class));
        controller.pause().stop().destroy();

        // Stage three: with the planner timestamp set, the splash starts MainActivity with
        // fromSplash true and finishes itself.
        AlertPreferences.setAlertPlannerTimestamp();
        Intent main = shadowOf(launch()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("fromSplash", false));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void loginLinkTakesANewUserThroughTheIntroToTheHubLogin() throws Exception {
        Hydro hydro = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("hydro://login")));
        shadowOf(Looper.getMainLooper()).idle();

        Fragment hubAccess = shown(hydro, HubAccessFragment.class);
        assertNotNull(hubAccess);
        assertEquals(1, hubAccess.getArguments().getInt("mode"));
    }

    @Test
    public void missingPlayServicesShowTheErrorDialogAndCancellingEndsTheApp() throws Exception {
        GoogleApiAvailability.setStatus(ConnectionResult.SERVICE_MISSING);
        Hydro hydro = launch();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog shows, no intro fragment has been added.
        assertEquals(null, shown(hydro, IntroFragment.class));
        dialog.cancel();
        // Runs the cancel callbacks, after which the activity must be finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hydro.isFinishing());
    }
}
