/*
 * A plain stand-in of the AdMob ad service (Google Mobile Ads is not served): the banner is a plain
 * placeholder view added to the ad container, the interstitial a plain placeholder dialog. It reports
 * to the AdsActivity through AdActionRequest as the AdMob listeners do (banner loaded, banner or
 * interstitial clicked) and shows an interstitial on each InterstitialAdRequest while resumed.
 */
package com.braneren.hydro.managers;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.braneren.hydro.R;
import com.braneren.hydro.interfaces.AdServiceManagerInterface;
import com.braneren.hydro.models.requests.AdActionRequest;
import com.braneren.hydro.models.requests.InterstitialAdRequest;
import com.braneren.hydro.toolkits.EventBusToolkit;
import com.braneren.hydro.toolkits.UiToolkit;
import com.braneren.hydro.ui.activities.AdsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoogleAdServiceManager implements AdServiceManagerInterface {

    /**
     * Starts as the creating AdsActivity and is replaced by bindToActivity (also through
     * configure); placeholders and interstitial dialogs are built on whichever activity is bound
     * at that moment.
     */
    private Activity activity;
    /**
     * The constructor casts the given view to ViewGroup, so a container that is not a ViewGroup
     * throws ClassCastException there.
     */
    private final ViewGroup containerView;
    private TextView bannerView;
    private boolean adEnabled = false;

    public GoogleAdServiceManager(AdsActivity adsActivity, View containerView) {
        this.activity = adsActivity;
        this.containerView = (ViewGroup) containerView;
    }

    @Override
    public void initialize() {
        // bannerView is created only here, and setAdsEnabled and onDestroy use it, so initialize
        // must run first; AdsActivity calls it in onCreate, right after creating the manager.
        bannerView = createPlaceholder(R.string.ads_admob_banner);
        bannerView.setId(R.id.ad_admob_banner);
        // Posted as sticky so AdsActivity still gets it if it registers later; AdsActivity removes
        // the sticky event once handled.
        bannerView.setOnClickListener(view -> EventBusToolkit.postSticky(new AdActionRequest(AdActionRequest.TRACK_BANNER_AD_CLICK)));
        // Hidden until setAdsEnabled(true).
        UiToolkit.setVisible(bannerView, false);
        // Full width, with the height taken from the banner height dimension.
        containerView.addView(bannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.ads_admob_banner_height)));
    }

    private TextView createPlaceholder(int textRes) {
        TextView placeholder = new TextView(activity);
        placeholder.setText(textRes);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(ContextCompat.getColor(activity, R.color.ads_placeholder_text));
        placeholder.setBackgroundColor(ContextCompat.getColor(activity, R.color.ads_placeholder_background));
        return placeholder;
    }

    @Override
    public void configure(AdsActivity adsActivity, boolean enable) {
        // The activity is rebound before enabling, so any later work uses the activity passed in.
        bindToActivity(adsActivity);
        setAdsEnabled(enable);
    }

    @Override
    public boolean isAdEnabled() {
        return adEnabled;
    }

    /**
     * Enabling shows the placeholder banner at once, as a loaded banner, and asks the activity to
     * display it.
     */
    @Override
    public void setAdsEnabled(boolean enable) {
        adEnabled = enable;
        UiToolkit.setVisible(bannerView, enable);
        // Disabling posts nothing; AdsActivity hides the container itself in hideAds.
        if (enable) EventBusToolkit.postSticky(new AdActionRequest(AdActionRequest.DISPLAY_BANNER_AD));
    }

    @Override
    public void bindToActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        containerView.removeView(bannerView);
    }

    @Override
    public void onPause() {
        // Unregistering while paused means interstitial requests posted meanwhile are not shown.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        // EventBus throws if an already registered subscriber registers again, so the check keeps
        // a repeated resume from failing.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InterstitialAdRequest request) {
        // Each request builds a new dialog, so two requests while resumed show two dialogs.
        final Dialog interstitial = new Dialog(activity);
        TextView placeholder = createPlaceholder(R.string.ads_interstitial);
        placeholder.setId(R.id.ad_interstitial);
        placeholder.setOnClickListener(view -> {
            // The click is posted for tracking before the dialog closes.
            EventBusToolkit.postSticky(new AdActionRequest(AdActionRequest.TRACK_INTERSTITIAL_AD_CLICK));
            interstitial.dismiss();
        });
        // The placeholder fills the whole dialog, so a tap anywhere on it counts as a click.
        interstitial.setContentView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        interstitial.show();
    }
}
