/*
 * Ad description parsed from the server's JSON reply, together with its downloaded bitmap. The
 * no-argument constructor and an empty reply both leave empty strings, a null bitmap and a null
 * display order. The parsing constructor reads the display order in its own guarded step, then
 * reads the image, link, tracking and web-view fields. If reading those fields fails, it resets
 * them to their defaults but keeps any order already read. The ad counts as available when it has
 * an image URL, and as ready when its bitmap is set.
 */
package com.braneren.hydro.version.lite.ads.download;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.braneren.hydro.toolkits.Toolkit;

import net.minidev.json.JSONObject;
import net.minidev.json.parser.JSONParser;
import net.minidev.json.parser.ParseException;

public class CustomAd {
	
	public String imageUrl = "";
	public String adUrl = "";
	public String trackingTag = "";
	/**
	 * Set off the UI thread by AdImageDownloader, and null until a download succeeds.
	 */
	public Bitmap bitmap = null;
	public boolean showInWebview = false;
	public String[] adDisplayOrder = null;
	
	private static final String TAG_IMAGE = "image";
	private static final String TAG_URL = "url";
	private static final String TAG_TRACKING = "tracking";
	private static final String TAG_SHOW_IN_WEBVIEW = "webview";
	private static final String TAG_SHOW_IN_WEBVIEW_ENABLED = "1";
	private static final String TAG_AD_DISPLAY_ORDER = "adDisplayOrder";
	
	public CustomAd() { }
	
	public CustomAd(String jsonString) {
		try {
			if (Toolkit.isNotEmpty(jsonString)) {
				JSONObject adObject = parseJSON(jsonString);
				// The order is read first and guarded separately, so a missing or malformed order
				// does not stop the other properties from being read.
				getAdDisplayOrder(adObject);
				updateAdProperties(adObject);
			}
		} catch (Exception e) { 
			imageUrl = "";
			adUrl = "";
			trackingTag = ""; 
			showInWebview = false;
		}
	}
	
	private JSONObject parseJSON(String jsonString) throws ParseException {
		final JSONParser parser = new JSONParser(448);
		return (JSONObject) parser.parse(jsonString);
	}
	
	private void getAdDisplayOrder(JSONObject adObject) {
		try {
			final String adDisplayOrderString = (String) adObject.get(TAG_AD_DISPLAY_ORDER);
			// Entries are separated by semicolons, so "braneren;admob" gives two entries. Any
			// failure leaves the order null, and the activity then uses its default.
			adDisplayOrder = TextUtils.split(adDisplayOrderString, ";");
		} catch (Exception e) { /* OK */ }
	}
	
	private void updateAdProperties(JSONObject adObject) {
		imageUrl = (String) adObject.get(TAG_IMAGE);
		adUrl = (String) adObject.get(TAG_URL);
		trackingTag = (String) adObject.get(TAG_TRACKING);
		String showInWebviewValue = (String) adObject.get(TAG_SHOW_IN_WEBVIEW);
		// Only the string "1", in any case, turns the flag on. A missing key or any other value
		// leaves it false.
		showInWebview = TAG_SHOW_IN_WEBVIEW_ENABLED.equalsIgnoreCase(showInWebviewValue);
	}
	
	public boolean isAvailable() { return Toolkit.isNotEmpty(imageUrl); }
	
	public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
	
	public boolean readyForDisplay() { return bitmap != null; }
	
}
