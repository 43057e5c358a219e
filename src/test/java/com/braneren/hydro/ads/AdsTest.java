/*
 * Launches the app from its launcher entry through to MainActivity with a local AdServer. It
 * checks which banner shows, how a custom banner click opens its link, and that an order cached
 * from a hub response wins. It also checks how often an interstitial appears. Each test starts
 * with a user who has a goal and an alert plan, so the splash routes straight to MainActivity. The
 * ads URL is set as a system property, and AdsClient's static adsService field is cleared by
 * reflection after each change.
 */
package com.braneren.hydro.ads;

import static com.braneren.hydro.AppTestSupport.clearAppState;
import static com.braneren.hydro.AppTestSupport.idle;
import static com.braneren.hydro.AppTestSupport.settle;
import static com.braneren.hydro.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.braneren.hydro.Hydro;
import com.braneren.hydro.R;
import com.braneren.hydro.database.DatabaseGoals;
import com.braneren.hydro.hub.HubTestSupport;
import com.braneren.hydro.managers.HubAdsOrderManager;
import com.braneren.hydro.managers.network.AdsClient;
import com.braneren.hydro.models.AlertPreferences;
import com.braneren.hydro.models.CalculatorData;
import com.braneren.hydro.models.UserGoal;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.models.network.UploadResponse;
import com.braneren.hydro.services.DataService;
import com.braneren.hydro.ui.activities.MainActivity;
import com.braneren.hydro.ui.fragments.WebviewFragment;
import com.braneren.hydro.toolkits.gson.GsonToolkit;

import adserver.AdServer;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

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
 * Ads of the lite build on the main screen, reached from the launcher, with the ad server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private AdServer adServer;
    private ActivityController<MainActivity> main;

    @Before
    public void knownUser() throws Exception {
        clearAppState();
        CalculatorData data = new CalculatorData(0, 0);
        data.setGender(0);
        data.setWeight(70f);
        data.setLifeStyleChoice(0);
        DataService.requestUserGoalDataOperation(new UserGoal(UserValues.updateInstance(data)), 0);
        // The goal row is written in the background, so hasGoals is awaited before the planner
        // timestamp completes the user.
        waitFor(DatabaseGoals::hasGoals);
        AlertPreferences.setAlertPlannerTimestamp();
    }

    @After
    public void close() {
        // Either may still be null: adServer(null) alone starts no server, and some tests never
        // start the app.
        if (main != null) main.pause().stop().destroy();
        if (adServer != null) adServer.stop();
    }

    /** Points AdsClient at the stand-in serving the given settings file (null: no server on that port). */
    private void adServer(String settingsFile) throws Exception {
        String url = "http://127.0.0.1:9/";
        if (settingsFile != null) {
            // Settings files come from the test classpath under /ads/, and getUrl gives the
            // address the server listens on.
            Path file = Paths.get(getClass().getResource("/ads/" + settingsFile).toURI());
            adServer = new AdServer(file, 0);
            url = adServer.getUrl();
        }
        System.setProperty("hydro.ads.url", url);
        Field service = AdsClient.class.getDeclaredField("adsService");
        service.setAccessible(true);
        // Field.set with a null object works only because adsService is static; it is cleared
        // after every URL change.
        service.set(null, null);
    }

    private MainActivity startApp() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.braneren.hydro");
        // The splash runs first, as from a launcher tap. Its next intent must name MainActivity,
        // and that same intent, extras included, builds the main screen.
        ActivityController<Hydro> splash = Robolectric.buildActivity(Hydro.class, launch).setup();
        settle();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // The splash is destroyed before MainActivity is built, so one activity is live during the
        // test.
        splash.pause().stop().destroy();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle();
        return main.get();
    }

    private static boolean shown(View view) {
        return view != null && view.isShown();
    }

    @Test
    public void customBannerFirstAndItsClickOpensTheInAppWebPage() throws Exception {
        adServer("custom.json");
        MainActivity activity = startApp();
        View banner = activity.findViewById(R.id.ad_custom_view);
        // The banner shows only after its order and image arrive, so the test waits instead of
        // asserting at once.
        waitFor(() -> shown(banner));
        assertNotNull(((android.widget.ImageView) banner).getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_admob_banner).getVisibility());

        banner.performClick();
        idle();
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(WebviewFragment.class.toString());
        WebView webView = page.getView().findViewById(R.id.ads_webview);
        // The click adds WebviewFragment under its Class.toString() tag, and its WebView must load
        // offer.html from the server's base URL.
        assertEquals(adServer.getUrl() + "offer.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void customBannerOutsideTheWebviewOpensTheBrowser() throws Exception {
        adServer("browser.json");
        MainActivity activity = startApp();
        View banner = activity.findViewById(R.id.ad_custom_view);
        waitFor(() -> shown(banner));

        banner.performClick();
        // Here the click starts an ACTION_VIEW activity for the same offer URL instead of adding
        // the web page fragment.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(adServer.getUrl() + "offer.html", browser.getDataString());
    }

    @Test
    public void admobOrderShowsTheAdMobBannerAndNoServerHidesTheAdArea() throws Exception {
        adServer("admob.json");
        MainActivity activity = startApp();
        waitFor(() -> shown(activity.findViewById(R.id.ad_admob_banner)));
        assertEquals(View.GONE, activity.findViewById(R.id.ad_custom_view).getVisibility());

        // With the server stopped and the URL moved to where none listens, a pause and resume must
        // leave the whole ad container GONE without the activity finishing.
        adServer.stop();
        adServer(null);
        main.pause().resume();
        waitFor(() -> activity.findViewById(R.id.ad_container).getVisibility() == View.GONE);
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void orderCachedFromSyncIsUsedWithoutTheAdServer() throws Exception {
        adServer(null);
        // an upload response of the hub sync carrying an ads order
        String upload = "{\"adsOrder\":{\"adDisplayOrder\":\"custom;admob\",\"adMobBannerEnabled\":true}}";
        // This Gson reads only @Expose fields. updateAdsData caches the order before the app
        // starts, and no server runs, so the banner choice can come only from this cache.
        GsonToolkit.getBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(upload, UploadResponse.class).updateAdsData();
        MainActivity activity = startApp();
        // no custom image: the walk goes on to AdMob
        assertTrue(shown(activity.findViewById(R.id.ad_admob_banner)));
    }

    @Test
    public void orderFromTheHubSyncOutranksTheAdServer() throws Exception {
        adServer("admob.json");
        // the Hub answers each upload with the sample settings that put the custom banner first, on this ad server
        Path settings = Files.createTempFile("hub-ads", ".json");
        String custom = new String(Files.readAllBytes(Paths.get(getClass().getResource("/ads/hub-custom.json").toURI())), StandardCharsets.UTF_8);
        // The base URL written in the sample file is swapped for this test's AdServer URL before
        // the hub serves it.
        Files.write(settings, custom.replace("http://127.0.0.1:8090/", adServer.getUrl()).getBytes(StandardCharsets.UTF_8));
        HubTestSupport.server(settings);
        HubTestSupport.loggedIn("ads@b.example");
        // Right after the hub login the cached order already reads custom then admob, although the
        // ad server itself serves the AdMob order.
        assertArrayEquals(new String[]{"custom", "admob"}, HubAdsOrderManager.getCachedAdsOrder().getAdDisplayOrder());

        MainActivity activity = startApp();
        waitFor(() -> shown(activity.findViewById(R.id.ad_custom_view)));
        assertEquals(View.GONE, activity.findViewById(R.id.ad_admob_banner).getVisibility());
    }

    @Test
    public void interstitialAtMostOncePerInterval() throws Exception {
        adServer("interstitial.json");
        startApp();
        waitFor(() -> shown(main.get().findViewById(R.id.ad_admob_banner)));
        assertEquals(0, interstitials());

        // idleFor moves the main looper's clock 61 s forward. The next resume may show one
        // interstitial, and a second resume right after must not show another.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        main.pause().resume();
        waitFor(() -> interstitials() == 1);
        main.pause().resume();
        settle();
        assertEquals(1, interstitials());
    }

    /**
     * Counts dialogs in ShadowDialog's shown list whose layout holds the ad_interstitial view.
     */
    private static int interstitials() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.ad_interstitial) != null) count++;
        }
        return count;
    }
}
