/*
 * Builds the JSON body sent to the ad server, describing the device and the app. Separate helpers
 * add four keys: "dpi" with a density bucket name, "language" with the default locale, "market"
 * with the market code and "version" with the app's version code. Some of these helpers catch
 * their own failures and fall back to a default value. Only an error escaping them makes the whole
 * builder return an empty string. For example, a normal-size 240 dpi device with an en_US locale
 * and version code 12 gives "hdpi", "en_US" and 12 for the dpi, language and version keys.
 */
package com.braneren.hydro.version.lite.ads.download;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.braneren.hydro.toolkits.MarketToolkit;

import java.util.Locale;

import net.minidev.json.JSONObject;

public class AdRequest {
	
//	-------------------  [Constants]  ----------------------------------- //
    
    private static final int DENSITY_XHIGH = 320;
    /**
     * Screen layout size value for extra-large screens, tested against the configuration's screen
     * layout the same way as the large size.
     */
    private static final int SCREENLAYOUT_SIZE_XLARGE = 4;
    
//	-------------------  [Node tags]  ----------------------------------- //

    private static final String TAG_DPI = "dpi";
    private static final String TAG_LANGUAGE = "language";
    private static final String TAG_MARKET = "market";
    private static final String TAG_APP_VERSION = "version";
    
//	-----------------  [Request builders]  ------------------------------ //
    
    public static String getAdRequest(Activity activity) {
        String requestString = "";
        try {
            final JSONObject requestRoot = new JSONObject();
            addDpiNode(requestRoot, activity);
            addLanguageNode(requestRoot);
            addMarketNode(requestRoot);
            addAppVersion(requestRoot, activity);
            // Serialization happens only after all four keys have been added, so a failure midway
            // yields an empty string rather than a partial object.
            requestString = requestRoot.toString();
        } catch (Exception e) {
           /*
             * On failure an empty request string is returned.
             */
        }
        return requestString;
    }
    
//	-----------------------------------  [DPI]  ------------------------------------------------ //
    
    private static void addDpiNode(JSONObject requestRoot, Activity activity) {
		final String dpiValue = getScreenDensity(activity);
    	requestRoot.put(TAG_DPI, dpiValue);
	}
	
	private static String getScreenDensity(Activity activity) {
        String dpiString = "mdpi";
        try {
	        final WindowManager windowManager = activity.getWindowManager();
	        final Display display = windowManager.getDefaultDisplay();
	        final DisplayMetrics metrics = new DisplayMetrics();
	        display.getMetrics(metrics);
	        // Large and extra-large screens always report "xhdpi", whatever their real density.
	        final boolean screenLarge = isScreenLarge(activity);
	        if (screenLarge) {
	        	dpiString = "xhdpi";
	        } else {
	        	final int densityDpi = metrics.densityDpi;   
	        	dpiString = getStringForDpi(densityDpi);
	        }
        } catch (Exception e) {	/* OK */ } 
        return dpiString;
	}
	
	private static boolean isScreenLarge(Activity activity) {
		final Resources resources = activity.getResources();
		final Configuration config = resources.getConfiguration();
		final int screenLayout = config.screenLayout;
        // Each check masks the layout value and compares the result with the size constant.
        final boolean isLarge = ((screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        final boolean isXLarge = ((screenLayout & SCREENLAYOUT_SIZE_XLARGE) == SCREENLAYOUT_SIZE_XLARGE);
        return ( isLarge || isXLarge );
	}
	
	private static String getStringForDpi(int densityDpi) {
		final String dpi;
		switch (densityDpi) {
			case DisplayMetrics.DENSITY_LOW: 
				dpi = "ldpi";
				break;
			// The default case falls through into the medium case, so any density not listed, such
			// as 480, reports "mdpi".
			default:
			case DisplayMetrics.DENSITY_MEDIUM: 
				dpi = "mdpi";
				break;
			case DisplayMetrics.DENSITY_HIGH: 
				dpi = "hdpi";
				break;
			case DENSITY_XHIGH:
				dpi = "xhdpi";
				break;
		}
		return dpi;
	}

//  ---------------------------  [Language]  -------------------------------------- //
    
    private static void addLanguageNode(JSONObject requestRoot) {
    	final String languageCode = getLanguageCode();
    	requestRoot.put(TAG_LANGUAGE, languageCode);
	}
    
    private static String getLanguageCode() {
       	final Locale locale = Locale.getDefault();
    	// Locale.toString joins language and country with an underscore, for example "en_US", or
    	// gives just "en" when no country is set.
    	return locale.toString();
	}
    
//  -------------------------------------  [Market]  ---------------------------------- //
    
    private static void addMarketNode(JSONObject requestRoot) {
    	final String marketName = MarketToolkit.getMarketCode();
    	requestRoot.put(TAG_MARKET, marketName);
	}
    
//  ---------------------------------  [App version]  ----------------------------------- //
    
    private static void addAppVersion(JSONObject requestRoot, Activity activity) {
    	// Stays 0 if the package lookup fails, so the key is always present.
    	int version = 0;
    	try {
    		final PackageManager manager = activity.getPackageManager();
    		final String packageName = activity.getPackageName();
    	    final PackageInfo info = manager.getPackageInfo(packageName, 0);
    	    version = info.versionCode;
    	} catch (Exception e) { /* OK */ }
    	requestRoot.put(TAG_APP_VERSION, version);
    }
    
}
