package com.braneren.hydro.managers.network;

import com.braneren.hydro.models.network.AdsRequest;

public class AdsClient extends NetworkClient
{
	/**
	 * Created on the first request and reused for all later ones.
	 */
	private static AdsService adsService = null;

	private static AdsService createService()
	{
		// the system property "hydro.ads.url" points the app at a local ad server stand-in
		return createRetrofit(System.getProperty("hydro.ads.url", "https://ads.example/")).create(AdsService.class);
	}

	private static AdsService getService()
	{
		if (adsService == null) { adsService = createService(); }
		return adsService;
	}

	/**
	 * Asynchronous; the result arrives through AdsCallback, not as a return value.
	 */
	public static void requestAds(AdsRequest adsRequest)
	{
		getService().fetchAds(adsRequest).enqueue(new AdsCallback());
	}
}
