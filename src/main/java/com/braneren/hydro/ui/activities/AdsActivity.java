package com.braneren.hydro.ui.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;

import com.braneren.hydro.R;
import com.braneren.hydro.interfaces.AdServiceManagerInterface;
import com.braneren.hydro.managers.AdServiceManager;
import com.braneren.hydro.managers.HubAdsOrderManager;
import com.braneren.hydro.managers.network.AdsClient;
import com.braneren.hydro.models.network.AdsData;
import com.braneren.hydro.models.network.AdsRequest;
import com.braneren.hydro.models.requests.AdActionRequest;
import com.braneren.hydro.models.requests.InterstitialAdRequest;
import com.braneren.hydro.toolkits.Debug;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.toolkits.UiToolkit;
import com.braneren.hydro.ui.fragments.WebviewFragment;
import com.braneren.hydro.ui.views.BannerView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// this class runs the ads of the lite build on the main screen
// the ad settings come from the hub's cached order or the ad server, and their display order is walked:
// the AdMob banner, the custom banner, or no ads at all
public abstract class AdsActivity extends MainBaseActivity
{
	// display order tags
	private static final String ADMOB_AD_TAG = "admob";
	private static final String CUSTOM_AD_TAG = "custom";

	// tracking labels of the AdMob ads
	private static final String ADMOB_BANNER_TRACKING = "AdMob banner";
	private static final String ADMOB_INTERSTITIAL_TRACKING = "AdMob interstitial";

	// views
	private View adContainer;
	private BannerView customAdView;

	// ad state
	private AdServiceManagerInterface adService;
	private AdsData adsData = new AdsData();
	/**
	 * Starts at -1 because displayNextAd increments before indexing.
	 */
	private int adDisplayPosition = -1;
	/**
	 * The interval is counted from the screen's creation, so no interstitial shows on start.
	 */
	private long lastInterstitialTime;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		adContainer = findViewById(R.id.ad_container);
		customAdView = findViewById(R.id.ad_custom_view);
		customAdView.setOnClickListener(view -> onCustomAdClick());

		adService = AdServiceManager.createAdService(this, adContainer);
		adService.initialize();
		lastInterstitialTime = SystemClock.elapsedRealtime();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		adService.onResume();
	}

	/**
	 * Runs after the event bus is registered. The order cached from the hub sync is used when there
	 * is one; otherwise the ad server is asked, and its answer arrives as AdsData.
	 */
	@Override
	protected void onResumeFragments()
	{
		super.onResumeFragments();
		AdsData cachedAdsOrder = HubAdsOrderManager.getCachedAdsOrder();
		if (cachedAdsOrder != null) onEventMainThread(cachedAdsOrder);
		else AdsClient.requestAds(new AdsRequest(this));
	}

	@Override
	protected void onPause()
	{
		adService.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		adService.onDestroy();
		super.onDestroy();
	}

	private void displayNextAd()
	{
		adDisplayPosition++;
		String[] adDisplayOrder = adsData.getAdDisplayOrder();
		if (adDisplayPosition < adDisplayOrder.length) displayAd(adDisplayOrder[adDisplayPosition]);
		else hideAds();
	}

	/**
	 * An entry that cannot be shown (AdMob disabled, custom image not loaded, unknown tag) passes on
	 * to the next one.
	 */
	private void displayAd(String adId)
	{
		UiToolkit.setVisible(customAdView, false);
		if (ADMOB_AD_TAG.equalsIgnoreCase(adId) && adsData.isAdMobBannerEnabled()) adService.configure(this, true);
		else if (CUSTOM_AD_TAG.equalsIgnoreCase(adId) && adsData.readyForDisplay()) displayCustomAd();
		else displayNextAd();
	}

	private void displayCustomAd()
	{
		adService.setAdsEnabled(false);
		customAdView.setImageBitmap(adsData.getBitmap());
		UiToolkit.setVisible(customAdView, true);
		UiToolkit.setVisible(adContainer, true);
	}

	private void hideAds()
	{
		adService.setAdsEnabled(false);
		UiToolkit.setVisible(adContainer, false);
	}

	/**
	 * The click is tracked even when the ad has no target URL.
	 */
	private void onCustomAdClick()
	{
		String adUrl = adsData.getAdUrl();
		if (Toolkit.isNotEmpty(adUrl))
		{
			if (adsData.showAdInWebview()) addChildFragment(WebviewFragment.newInstance(adUrl));
			else startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adUrl)));
		}
		trackButton(adsData.getTrackingTag());
	}

	/**
	 * An interstitial is requested on new ad settings at most once per their interval; an interval
	 * of 0 requests none.
	 */
	private void requestInterstitialAd()
	{
		long interstitialInterval = adsData.getInterstitialInterval();
		long now = SystemClock.elapsedRealtime();
		if (interstitialInterval > 0 && now - lastInterstitialTime >= interstitialInterval)
		{
			lastInterstitialTime = now;
			EventBus.getDefault().post(new InterstitialAdRequest());
		}
	}

	/**
	 * The image is fetched on a background thread; the order is walked once it is in, failed or not.
	 */
	private void loadAdImage(final AdsData adsData)
	{
		Request request = new Request.Builder().url(adsData.getImageUrl()).build();
		new OkHttpClient().newCall(request).enqueue(new Callback()
		{
			@Override
			public void onFailure(@NonNull Call call, @NonNull IOException exception)
			{
				Debug.e("Ad image download failure: " + exception);
				runOnUiThread(() -> onAdImageLoaded(adsData));
			}

			@Override
			public void onResponse(@NonNull Call call, @NonNull Response response)
			{
				try (ResponseBody body = response.body())
				{
					if (response.isSuccessful()) adsData.setBitmap(BitmapFactory.decodeStream(body.byteStream()));
				}
				runOnUiThread(() -> onAdImageLoaded(adsData));
			}
		});
	}

	private void onAdImageLoaded(AdsData adsData)
	{
		// newer ad settings that arrived meanwhile have started their own walk
		if (adsData == this.adsData) displayNextAd();
	}

	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AdsData adsData)
	{
		this.adsData = adsData;
		adDisplayPosition = -1;
		if (adsData.isImageAvailable() && !adsData.readyForDisplay()) loadAdImage(adsData);
		else displayNextAd();
		requestInterstitialAd();
	}

	@Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AdActionRequest request)
	{
		EventBus.getDefault().removeStickyEvent(request);
		switch (request.getActionId())
		{
			case AdActionRequest.DISPLAY_BANNER_AD:
				UiToolkit.setVisible(adContainer, true);
				break;
			case AdActionRequest.TRACK_BANNER_AD_CLICK:
				trackButton(ADMOB_BANNER_TRACKING);
				break;
			case AdActionRequest.DISPLAY_NEXT_AD:
				displayNextAd();
				break;
			case AdActionRequest.TRACK_INTERSTITIAL_AD_CLICK:
				trackButton(ADMOB_INTERSTITIAL_TRACKING);
				break;
		}
	}
}
