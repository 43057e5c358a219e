/*
 * Shows the app's own banner ad as one entry in the ad display order. New users, meaning those
 * with a stored user version of at least 1, get the layout with ads at the top. Otherwise the
 * inherited layout is used. The downloaded ad is stored when the base class delivers it. When the
 * order reaches the "braneren" entry, the banner shows the ad's bitmap, or the sequence moves on
 * to the next entry if no bitmap is loaded. A tap opens the ad's URL in the internal web view or
 * an external page, and the click is always tracked.
 */
package com.braneren.hydro.version.lite.ads;

import android.view.View;

import com.braneren.hydro.R;
import com.braneren.hydro.version.lite.ads.download.CustomAd;
import com.braneren.toolkit.Toolkit;
import com.braneren.toolkit.UIToolkit;
import com.braneren.ui.InternalWebview;

public abstract class CustomAdActivity extends AdMobActivity {
	
	private static final String ORDER_TAG = "braneren";
	
	private BannerView customAdView;
	/**
	 * Starts as an empty ad, so a click or display check before the first download finds empty
	 * fields instead of null.
	 */
	private CustomAd customAd = new CustomAd();
	
//  ------------------------  [Initialization]  ------------------------------------- //
	
	@Override
	public int getContentViewId() { 
		return (UserVersionManager.isNewUser(this))? R.layout.main_ads_top : super.getContentViewId(); 
	}
	
	@Override
	protected void loadAdViews() {
		// The base lookup of the ad container runs first, so both views are available.
		super.loadAdViews();
		this.customAdView = (BannerView) findViewById(R.id.adCustomView);
	}
	
//  ------------------------  [Custom ad management]  ------------------------------------- //
	
	@Override
	protected void updateCustomAd(CustomAd customAd) { this.customAd = customAd; }
	
	@Override
	protected void displayAd(String adId) {
		super.displayAd(adId);
		// The custom banner is hidden first, so it shows only for the "braneren" entry and only
		// once its bitmap has loaded.
		showCustomAd(false);
		if (ORDER_TAG.equalsIgnoreCase(adId)) { 
			// A missing bitmap recurses into displayNextAd, so the sequence moves on without
			// leaving the banner slot blank.
			if (customAd.readyForDisplay()) { displayCustomAd(); } else { displayNextAd(); }
		}
	}
	
	private void displayCustomAd() {
		showCustomAd(true);
		customAdView.setImageBitmap(customAd.bitmap);
	}
	
	public void onCustomAdClick(View v) {
		final String targetUrl = customAd.adUrl;
		// With an empty URL nothing opens, but the tap is still tracked below.
		if (Toolkit.valueNotEmpty(targetUrl)) {
			if (customAd.showInWebview) { InternalWebview.display(this, targetUrl, -1); }
			else { navigateToWebpage(targetUrl); }
		}
		trackButton(customAd.trackingTag);
	}
	
	protected void showCustomAd(boolean displayAd) {
		UIToolkit.setNotGone(customAdView, displayAd);
	}
	
}
