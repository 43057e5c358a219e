/*
 * Turns the result of an ads request into exactly one AdsData event on the default EventBus. A
 * usable body is posted as it is. Transport failures, HTTP error codes, null bodies and exceptions
 * are logged, then replaced by an empty AdsData, so subscribers always get a reply.
 */
package com.braneren.hydro.managers.network;

import androidx.annotation.NonNull;

import com.braneren.hydro.models.network.AdsData;
import com.braneren.hydro.toolkits.Debug;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsCallback implements Callback<AdsData>
{
	@Override
	public void onResponse(@NonNull Call<AdsData> call, @NonNull Response<AdsData> response)
	{
		postAdsData(getAdsData(response));
	}

	@Override
	public void onFailure(@NonNull Call<AdsData> call, @NonNull Throwable throwable)
	{
		Debug.e("Ads connection failure: " + throwable);
		postAdsData(new AdsData());
	}

	/**
	 * Returns the body only for a successful response with a non-null body; every other branch
	 * logs and falls through to the empty object.
	 */
	private AdsData getAdsData(Response<AdsData> response)
	{
		try
		{
			if (response.isSuccessful())
			{
				AdsData ads = response.body();
				if (ads == null) { Debug.e("Ads connection received empty ads response data"); }
				else { return ads; }
			}
			else { Debug.e("Ads connection failed with code: " + response.code()); }
		}
		catch (Exception exception)
		{
			Debug.e("Ads connection exception: " + exception);
		}

		return new AdsData();
	}

	private void postAdsData(AdsData adsData)
	{
		// This is a plain post, not a sticky one, so only subscribers registered at that moment
		// receive it.
		EventBus.getDefault().post(adsData);
	}
}
