/*
 * Drives the Hub access screen of MainActivity through Robolectric against the shared local server
 * from HubTestSupport: registration with the terms dialog, login with field and server errors,
 * social sign-in with a logout in between, and password reset. Each test opens the screen with
 * openHub, takes a child page of HubAccessFragment with page, and types into it with fill. It then
 * polls with waitFor or awaitHubScreen, because the answers come back from other threads through
 * the main looper. Results are checked in the app's HubUser statics and in the server's own
 * counters, and tearDown resets the shared statics after every test.
 */
package com.braneren.hydro.hub;

import static com.braneren.hydro.hub.HubTestSupport.account;
import static com.braneren.hydro.hub.HubTestSupport.click;
import static com.braneren.hydro.hub.HubTestSupport.find;
import static com.braneren.hydro.hub.HubTestSupport.server;
import static com.braneren.hydro.hub.HubTestSupport.startMain;
import static com.braneren.hydro.hub.HubTestSupport.text;
import static com.braneren.hydro.hub.HubTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.braneren.hydro.R;
import com.braneren.hydro.models.HubUser;
import com.braneren.hydro.ui.activities.MainActivity;
import com.braneren.hydro.ui.dialogs.ConfirmationDialog;
import com.braneren.hydro.ui.dialogs.NotificationDialog;
import com.braneren.hydro.ui.dialogs.TermsDialog;
import com.braneren.hydro.ui.fragments.HubAccessFragment;
import com.braneren.hydro.ui.fragments.HubFragment;
import com.braneren.hydro.ui.fragments.HubLoginFragment;
import com.braneren.hydro.ui.fragments.HubRegistrationFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Hub account access from the main menu: register with the terms, log in, social sign-in, password reset. */
@RunWith(RobolectricTestRunner.class)
public class HubAccessTest {

    /**
     * Runs after every test, including failed ones, so a logged-in user, open activity or sticky
     * event does not leak into the next test.
     */
    @After
    public void tearDown() {
        HubTestSupport.reset();
    }

    /**
     * Searches only the child fragments of HubAccessFragment, where the tab pages live, and
     * returns the first one of the requested class.
     */
    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        HubAccessFragment access = find(main.getSupportFragmentManager(), HubAccessFragment.class);
        for (Fragment fragment : access.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Fails the test with the page's class name, rather than returning null, when the access
        // screen holds no such page.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * The password input sits inside a compound view, so its EditText is looked up by input_field
     * within field_password, not directly on the page.
     */
    private static void fill(View page, String email, String password) {
        ((EditText) page.findViewById(R.id.field_email)).setText(email);
        ((EditText) page.findViewById(R.id.field_password).findViewById(R.id.input_field)).setText(password);
    }

    /**
     * Starts a set-up user through startMain and taps the sync menu item, which leads to the
     * access screen while no Hub user is logged in.
     */
    private static MainActivity openHub() {
        MainActivity main = startMain();
        click(main.findViewById(R.id.menu_sync));
        return main;
    }

    private static void awaitHubScreen(MainActivity main) throws InterruptedException {
        // The tag is Class.toString(), i.e. "class " followed by the full name, so this matches
        // only a fragment added under that exact string.
        waitFor("the Hub account screen", () -> main.getSupportFragmentManager().findFragmentByTag(HubFragment.class.toString()) != null);
    }

    @Test
    public void registeringAcceptsTheTermsThenLogsInAndShowsTheAccount() throws Exception {
        // Starts the shared server only; no account exists yet, because this test registers one
        // itself.
        server();
        MainActivity main = openHub();
        HubRegistrationFragment registration = page(main, HubRegistrationFragment.class);
        fill(registration.getView(), "reg@b.example", "secret1");
        click(registration.getView().findViewById(R.id.button_register));

        // Register does not send a request at once: it opens the terms dialog in the registration
        // page's own child fragment manager.
        TermsDialog terms = find(registration.getChildFragmentManager(), TermsDialog.class);
        click(terms.getView().findViewById(R.id.button_positive));
        // Confirming with both boxes unticked only shows the error toast and leaves the dialog
        // open, which is why the same dialog view is clicked again below.
        assertEquals(main.getString(R.string.hub_tos_confirmation_error), ShadowToast.getTextOfLatestToast());
        ((CheckBox) terms.getView().findViewById(R.id.hub_terms_confirmation)).setChecked(true);
        ((CheckBox) terms.getView().findViewById(R.id.hub_data_processing_confirmation)).setChecked(true);
        click(terms.getView().findViewById(R.id.button_positive));

        // Registration, login and the switch to the account screen all finish asynchronously, so
        // the test waits for HubFragment before reading HubUser.
        awaitHubScreen(main);
        assertTrue(HubUser.isLoggedIn());
        assertEquals("reg@b.example", HubUser.getEmail());
        // Zero, because startMain inserts only a goal and no drink entries, so the new account has
        // nothing to upload.
        assertEquals(0, server().countEntries("reg@b.example"));
    }

    /** The login tab of the Hub access screen. */
    private static HubLoginFragment loginPage(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.hub_tab_layout)).getTabAt(0).select();
        // Runs the looper so that the tab switch has taken effect before the page lookup.
        HubTestSupport.idle();
        return page(main, HubLoginFragment.class);
    }

    @Test
    public void loginChecksTheFieldsThenShowsTheServersErrorThenLogsIn() throws Exception {
        // Registers the account with password "secret1" through the app's own request before the
        // screen opens.
        account("login@b.example");
        MainActivity main = openHub();
        HubLoginFragment login = loginPage(main);
        View view = login.getView();
        // The address has no "@", so the check below expects the local e-mail error on the field
        // and no request to the server.
        fill(view, "login.b.example", "secret1");
        click(view.findViewById(R.id.button_login));
        assertEquals(main.getString(R.string.hub_email_error), ((EditText) view.findViewById(R.id.field_email)).getError().toString());

        fill(view, "login@b.example", "wrong-password");
        click(view.findViewById(R.id.button_login));
        // The wrong password reaches the server, and its refusal appears as a NotificationDialog
        // in the login page's child fragment manager.
        waitFor("the server's error", () -> find(login.getChildFragmentManager(), NotificationDialog.class) != null);
        assertEquals(main.getString(R.string.hub_error_203), text(find(login.getChildFragmentManager(), NotificationDialog.class).getView(), R.id.dialog_text));
        // After the refused login the password input is empty again, while the user stays logged
        // out.
        assertEquals("", text(view.findViewById(R.id.field_password), R.id.input_field));
        assertFalse(HubUser.isLoggedIn());

        // The same view is filled again; the earlier error dialog is not dismissed first.
        fill(view, "login@b.example", "secret1");
        click(view.findViewById(R.id.button_login));
        awaitHubScreen(main);
        assertTrue(HubUser.isLoggedIn());
    }

    @Test
    public void socialSignInRegistersWithFacebookThenLogsInWithGoogle() throws Exception {
        server();
        // System properties outlive a single test, so the value is set only for socialSignIn and
        // cleared in finally even when an assertion fails.
        System.setProperty("hydro.signin.email", "social@b.example");
        try {
            socialSignIn();
        } finally {
            System.clearProperty("hydro.signin.email");
        }
    }

    /**
     * Registers with the Facebook button, logs out, then logs in again with the Google button,
     * both with the e-mail set in the system property.
     */
    private static void socialSignIn() throws Exception {
        MainActivity main = openHub();
        HubRegistrationFragment registration = page(main, HubRegistrationFragment.class);
        // Social registration also passes through the terms dialog; here both boxes are ticked
        // before the first confirm.
        click(registration.getView().findViewById(R.id.button_facebook));
        TermsDialog terms = find(registration.getChildFragmentManager(), TermsDialog.class);
        ((CheckBox) terms.getView().findViewById(R.id.hub_terms_confirmation)).setChecked(true);
        ((CheckBox) terms.getView().findViewById(R.id.hub_data_processing_confirmation)).setChecked(true);
        click(terms.getView().findViewById(R.id.button_positive));
        awaitHubScreen(main);
        assertEquals("social@b.example", HubUser.getEmail());

        // The logout row asks first; the ConfirmationDialog lives in HubFragment's child fragment
        // manager, not in the activity's.
        click(main.findViewById(R.id.hub_logout_row));
        ConfirmationDialog refuse = find(find(main.getSupportFragmentManager(), HubFragment.class).getChildFragmentManager(), ConfirmationDialog.class);
        // Declining the dialog's offer still ends the session, as the wait below shows; the
        // positive answer is used in HubScreenTest.
        click(refuse.getView().findViewById(R.id.button_negative));
        // Waits for both the logged-out state and the return of the access screen, because the two
        // happen separately.
        waitFor("the access screen", () -> !HubUser.isLoggedIn() && main.getSupportFragmentManager().findFragmentByTag(HubAccessFragment.class.toString()) != null);
        // the login page offers the account's e-mail again
        View login = page(main, HubLoginFragment.class).getView();
        assertEquals("social@b.example", text(login, R.id.field_email));
        // The Google sign-in goes straight to the account screen, with no terms dialog, since the
        // account exists already.
        click(login.findViewById(R.id.button_google));
        awaitHubScreen(main);
        assertTrue(HubUser.isLoggedIn());
    }

    @Test
    public void passwordResetAsksThenAnswers() throws Exception {
        // The account must exist on the server, because the reset is counted per e-mail below.
        account("reset@b.example");
        MainActivity main = openHub();
        HubLoginFragment login = loginPage(main);
        ((EditText) login.getView().findViewById(R.id.field_email)).setText("reset@b.example");
        // The reset asks for confirmation before sending any request.
        click(login.getView().findViewById(R.id.button_password_reset));
        ConfirmationDialog confirm = find(login.getChildFragmentManager(), ConfirmationDialog.class);
        click(confirm.getView().findViewById(R.id.button_positive));
        waitFor("the answer", () -> find(login.getChildFragmentManager(), NotificationDialog.class) != null);
        assertEquals(main.getString(R.string.hub_password_reset_success), text(find(login.getChildFragmentManager(), NotificationDialog.class).getView(), R.id.dialog_text));
        // Exactly one reset request is recorded, so the single confirm leads to a single request.
        assertEquals(1, server().countPasswordResets("reset@b.example"));
    }
}
