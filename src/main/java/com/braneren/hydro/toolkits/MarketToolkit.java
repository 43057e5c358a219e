/*
 * Picks store-specific details for rating and upgrade prompts: a market code, a store link for a
 * package, a store name resource, and whether pro features are hidden. Each of these switches on
 * getDeploymentTarget. The navigate methods turn the chosen link into a view intent and start it
 * in a new task.
 */
package com.braneren.hydro.toolkits;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.braneren.hydro.R;

public class MarketToolkit {
    public static final int TARGET_GOOGLE = 0;
    private static final int TARGET_AMAZON = 1;
    private static final int TARGET_SAMSUNG = 2;
    private static final int TARGET_XIAOMI = 3;
    private static final int TARGET_HUAWEI = 4;
    public static String getFullAppRatingText(Resources resources, int stringResID) {
        // The store name string is passed as the format argument of the given resource, so that
        // resource is expected to hold one placeholder.
        return resources.getString(stringResID, resources.getString(getMarketName()));
    }
    public static String getMarketCode() {
        switch(getDeploymentTarget()) {
            case TARGET_AMAZON:
                return "amazon";
            case TARGET_SAMSUNG:
                return "samsung";
            case TARGET_XIAOMI:
                return "xiaomi";
            case TARGET_HUAWEI:
                return "huawei";
            case TARGET_GOOGLE:
            default:
                return "google";
        }
    }
    private static String getMarketLink(String packageName) {
        switch(getDeploymentTarget()) {
            case TARGET_AMAZON:
                return "http://www.amazon.com/gp/mas/dl/android/" + packageName;
            case TARGET_SAMSUNG:
                return "samsungapps://ProductDetail/" + packageName;
            //no special url handling is required for Xiaomi
            case TARGET_XIAOMI:
                return "http://play.google.com/store/apps/details?id=" + packageName;
            case TARGET_HUAWEI:
                return "appmarket://details?id=" + packageName;
            case TARGET_GOOGLE:
            default:
                return "http://play.google.com/store/apps/details?id=" + packageName;
        }
    }
    private static int getMarketName() {
        // TARGET_XIAOMI has no case here and falls through to the default name resource.
        switch(getDeploymentTarget()) {
            case TARGET_AMAZON:
                return R.string.rateme_amazon;
            case TARGET_SAMSUNG:
                return R.string.rateme_samsung;
            case TARGET_HUAWEI:
                return R.string.rateme_huawei;
            case TARGET_GOOGLE:
            default:
                return R.string.rateme_google;
        }
    }
    public static boolean hideProFeatures() {
        // Returns false while getDeploymentTarget returns TARGET_GOOGLE.
        return getDeploymentTarget() == TARGET_XIAOMI;
    }
    public static void navigateToMarket(Context context) {
        navigateToMarket(context, Toolkit.getPackageName(context));
    }
    public static void navigateToMarketPro(Context context) {
        navigateToMarket(context, "com.braneren.hydroplus");
    }
    private static void navigateToMarket(Context context, String packageName) {
        // Any failure to parse the link or start the activity, such as no app handling the link,
        // is caught and only logged. Callers get no signal that navigation failed.
        try {
            Uri uri = Uri.parse(getMarketLink(packageName));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        catch (Exception e) {
            Debug.printStackTrace(e);
        }
    }
    private static int getDeploymentTarget() {
        // Fixed at TARGET_GOOGLE, so every switch above takes its TARGET_GOOGLE/default branch.
        return TARGET_GOOGLE;
    }
}
