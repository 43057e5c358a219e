/*
 * Describes the requesting device to the ad server by screen density, language code, market code
 * and app version code, all read once when the object is built from an activity.
 */
package com.braneren.hydro.models.network;

import android.app.Activity;

import com.braneren.hydro.toolkits.MarketToolkit;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.toolkits.UiToolkit;
import com.google.gson.annotations.Expose;

public class AdsRequest
{
    @Expose private final String dpi;
    @Expose private final String language;
    @Expose private final String market;
    @Expose private final int    version;


    public AdsRequest( final Activity activity )
    {
        this.dpi = UiToolkit.getScreenDensity( activity );
        this.language = Toolkit.getLanguageCode();
        this.market = MarketToolkit.getMarketCode();
        this.version = Toolkit.getAppVersionCode( activity );
    }


}
