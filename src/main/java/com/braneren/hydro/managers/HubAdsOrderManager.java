package com.braneren.hydro.managers;

import com.braneren.hydro.managers.hub.HubPreferencesManager;
import com.braneren.hydro.models.network.AdsData;
import com.braneren.hydro.toolkits.gson.GsonToolkit;
import com.google.gson.Gson;

/**
 * Keeps the ads order received with a hub upload, as JSON of its exposed fields, in the hub
 * preferences; the hub session clear removes it.
 */
public class HubAdsOrderManager
{
	private static final String KEY_ADS_ORDER = "adsOrder";

	private static Gson createGson()
	{
		return GsonToolkit.getBuilder().excludeFieldsWithoutExposeAnnotation().create();
	}

	public static void cacheAdsOrder(AdsData adsData)
	{
		HubPreferencesManager.getPreferences().edit().putString(KEY_ADS_ORDER, createGson().toJson(adsData)).apply();
	}

	public static void clearCachedAdsOrder()
	{
		HubPreferencesManager.getPreferences().edit().remove(KEY_ADS_ORDER).apply();
	}

	/**
	 * Null when no order is cached.
	 */
	public static AdsData getCachedAdsOrder()
	{
		String json = HubPreferencesManager.getPreferences().getString(KEY_ADS_ORDER, null);
		return json != null ? createGson().fromJson(json, AdsData.class) : null;
	}
}
