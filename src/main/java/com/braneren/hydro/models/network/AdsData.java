/*
 * Carries the ad configuration the server returns through the @Expose fields, plus two local
 * fields that carry no @Expose: a cached split of the provider order and an image set later. An ad
 * counts as ready only once setBitmap has stored a non-null image.
 */
package com.braneren.hydro.models.network;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.braneren.hydro.AdsSettings;
import com.braneren.hydro.toolkits.Toolkit;
import com.google.gson.annotations.Expose;

public class AdsData
{
    @Expose private boolean webview;
    @Expose private boolean adMobBannerEnabled;
    @Expose private Long interstitialInterval;
    @Expose private String adDisplayOrder;
    @Expose private String image;
    @Expose private String tracking;
    @Expose private String url;


    private String[] adDisplayOrderCache = null;
    private Bitmap bitmap = null;


    /**
     * Splits once and caches the result: "a;b" yields ["a","b"], while a null or empty order
     * string falls back to AdsSettings.adProviders; later calls return the cached array.
     */
    public String[] getAdDisplayOrder()
    {
        if (adDisplayOrderCache == null)
        {
            if (adDisplayOrder != null)
                adDisplayOrderCache = TextUtils.split( adDisplayOrder, ";" );

            if (adDisplayOrderCache == null || adDisplayOrderCache.length == 0)
                adDisplayOrderCache = AdsSettings.adProviders;
        }

        return adDisplayOrderCache;
    }


    public String getAdUrl()
    {
        return url;
    }


    public Bitmap getBitmap()
    {
        return bitmap;
    }


    public String getImageUrl()
    {
        return image;
    }


    /**
     * A missing value, or one at or above 21600000, yields 0; for example 30000 is returned as is,
     * while 21600000 becomes 0.
     */
    public long getInterstitialInterval()
    {
        final long maxInterval = 21600000;
        return interstitialInterval != null && interstitialInterval < maxInterval ? interstitialInterval : 0;
    }


    public String getTrackingTag()
    {
        return tracking;
    }


    public boolean isAdMobBannerEnabled()
    {
        return adMobBannerEnabled;
    }


    public boolean isImageAvailable()
    {
        return Toolkit.isNotEmpty( image );
    }


    public boolean readyForDisplay()
    {
        return bitmap != null;
    }


    public void setBitmap( Bitmap bitmap )
    {
        this.bitmap = bitmap;
    }


    public boolean showAdInWebview()
    {
        return webview;
    }
}
