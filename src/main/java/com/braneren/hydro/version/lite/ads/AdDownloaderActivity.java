/*
 * Fetches ad data in the background each time the activity resumes and then starts the ad display
 * sequence. On resume, a request string is built and handed to an AsyncTask, which downloads the
 * ad description and, if an image URL is present, its bitmap. On the UI thread the result resets
 * the display order and position, passes the ad to the subclass, clears the AdMob attempt flag and
 * asks the subclass to show the next ad. The order, position and AdMob flag are protected state
 * that subclasses advance and read.
 */
package com.braneren.hydro.version.lite.ads;

import android.os.AsyncTask;

import com.braneren.hydro.main.MainActivityCore;
import com.braneren.hydro.version.lite.ads.download.AdDownloader;
import com.braneren.hydro.version.lite.ads.download.AdImageDownloader;
import com.braneren.hydro.version.lite.ads.download.AdRequest;
import com.braneren.hydro.version.lite.ads.download.CustomAd;

public abstract class AdDownloaderActivity extends MainActivityCore {
	
	/**
	 * Fallback order used when the server gives no usable order, so the sequence always has at
	 * least one entry.
	 */
	private static final String[] DEFAULT_AD_DISPLAY_ORDER = { "admob" };
	
	protected String[] adDisplayOrder = DEFAULT_AD_DISPLAY_ORDER;
	/**
	 * Starts at -1 because displayNextAd increments before indexing, so its first call shows entry
	 * 0.
	 */
	protected int adDisplayPosition = -1;
	protected boolean adMobDisplayAttempted = false;
	
//	-----------------------  [Activity cycle]  ----------------------- //
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning to the activity refetches the ad and restarts the
		// sequence.
		downloadAdData();
	}

//	-----------------------  [Ad data management]  ----------------------- //
	
	private void downloadAdData() {
		final String request = AdRequest.getAdRequest(this);
		final AdDownloadTask adDownloadTask = new AdDownloadTask();
		adDownloadTask.execute(request);
	}
	
	private class AdDownloadTask extends AsyncTask<String, Void, CustomAd> {

		@Override
		protected void onPreExecute() {	}
		
		@Override
		protected CustomAd doInBackground(String... params) {
			CustomAd customAd;
			try {
				final String requestString = params[0];
				customAd = AdDownloader.requestAd(requestString);
				if (customAd.isAvailable()) AdImageDownloader.downloadImage(customAd);
			} catch (Exception e) { customAd = new CustomAd(); }
			return customAd;
		}
		
		@Override
		protected void onPostExecute(CustomAd customAd) { parseAdData(customAd); } 
		
	}
	
	private void parseAdData(CustomAd customAd) {
		// The position is reset before a new order is chosen, so a shorter new order cannot leave
		// the index past its end.
		adDisplayPosition = -1;
		// A null or empty order from the server falls back to the default. For example, an empty
		// string from the server yields the single entry "admob".
		if (customAd.adDisplayOrder != null && customAd.adDisplayOrder.length > 0) {
			adDisplayOrder = customAd.adDisplayOrder;
		} else {
			adDisplayOrder = DEFAULT_AD_DISPLAY_ORDER;
		}
		// The subclass gets the new ad before displayNextAd runs, so the display step checks the
		// fresh bitmap and not the previous one.
		updateCustomAd(customAd);
		adMobDisplayAttempted = false;
		displayNextAd();
	}
	
//	-----------------------  [Ad management]  ---------------------------- //

	protected abstract void updateCustomAd(CustomAd customAd);
	
	protected abstract void displayNextAd();
	
}
