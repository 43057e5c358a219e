/*
 * Walks the ad display order and decides what to show at each step. After the base initialization
 * it finds the ad container view. Each call to displayNextAd moves to the next entry and hands its
 * id to displayAd. Once the list is exhausted, it asks the subclass for an AdMob ad if the attempt
 * flag is still false, or hides the whole container otherwise.
 */
package com.braneren.hydro.version.lite.ads;

import android.view.View;

import com.braneren.hydro.R;
import com.braneren.toolkit.UIToolkit;

public abstract class AdManagerActivity extends AdDownloaderActivity {
	
	private View adContainer;
	
//	--------------------  [Initialization]  ------------------------------------- //

	@Override
	public void initializeApplication() {
		super.initializeApplication();
		// The container must be looked up here before hideAds can run, since hideAds uses the
		// stored view.
		loadAdViews();
	}
	
	protected void loadAdViews() { adContainer = findViewById(R.id.ad_container); }
	
//	--------------------  [Ad data model]  ------------------------------------- //
	
	@Override
	protected void displayNextAd() {
		adDisplayPosition++;
		// For example, with the order {"braneren"} and no bitmap loaded, the position moves to 0
		// and the custom ad is skipped, then moves to 1, which is at least 1, so AdMob is
		// requested.
		if (adDisplayPosition >= adDisplayOrder.length) {
			if (!adMobDisplayAttempted) {
				requestAdMobAd();
			} else {
				hideAds();
			}
		} else {
			final String currentAdId = adDisplayOrder[adDisplayPosition];
			displayAd(currentAdId);
		}
	}
	
	protected abstract void requestAdMobAd();
	
//	--------------------  [Ad view management]  ---------------------------------- //
	
	protected void displayAd(String adId) {}
	
	protected void hideAds() {
		UIToolkit.setNotGone(adContainer, false);
	}
	
	protected void reportAdClicked(String trackingName) {
		trackButton(trackingName);
	}

	
}
