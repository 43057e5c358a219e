/*
 * Upload reply holding the server's download section and an optional ads order. When an ads order
 * is present, updateAdsData caches it through HubAdsOrderManager and then posts that same object
 * on the default EventBus for subscribers.
 */
package com.braneren.hydro.models.network;

import com.braneren.hydro.managers.HubAdsOrderManager;
import com.braneren.hydro.models.network.nodes.DownloadNode;
import com.google.gson.annotations.Expose;

import org.greenrobot.eventbus.EventBus;

public class UploadResponse extends HubResponse
{
    @Expose
    @SuppressWarnings("FieldCanBeLocal")
    private DownloadNode download;

    @Expose
    @SuppressWarnings("FieldCanBeLocal")
    private AdsData adsOrder;


    public UploadResponse() {}


    public void updateAdsData()
    {
        if(adsOrder != null)
        {
            HubAdsOrderManager.cacheAdsOrder(adsOrder);
            EventBus.getDefault().post(adsOrder);
        }
    }


    public DownloadNode getDownloadNode() {return download;}
}
