/*
 * Retrofit interface for the ads endpoint. fetchAds POSTs the Gson-serialized request to the base
 * URL with the query app=hydro and returns the call for AdsData.
 */
package com.braneren.hydro.managers.network;

import com.braneren.hydro.models.network.AdsData;
import com.braneren.hydro.models.network.AdsRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface AdsService
{
	@POST("?app=hydro")
	Call<AdsData> fetchAds(@Body AdsRequest requestData);
}
