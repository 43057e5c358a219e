/*
 * Builds Retrofit instances for the ads and hub clients. Each uses a Gson converter that reads and
 * writes only @Expose fields. In debug mode only, a custom OkHttp client is added that logs full
 * request and response bodies to the hub log and sets explicit timeouts; other builds use
 * Retrofit's default client.
 */
package com.braneren.hydro.managers.network;

import androidx.annotation.NonNull;

import com.braneren.hydro.toolkits.Debug;
import com.braneren.hydro.toolkits.gson.GsonToolkit;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

abstract class NetworkClient
{
	static Retrofit createRetrofit(String baseUrl)
	{
		Retrofit.Builder retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(createGsonConverterFactory());
		// Without this branch, Retrofit uses its own default OkHttpClient, so the logging and
		// timeouts below never apply outside debug mode.
		if (Debug.isDebugMode()) { retrofit.client(createHttpClient()); }
		return retrofit.build();
	}
	
	@NonNull
	private static GsonConverterFactory createGsonConverterFactory()
	{
		return GsonConverterFactory.create(createGson());
	}
	
	@NonNull
	private static Gson createGson()
	{
		// Fields without @Expose are skipped in both directions, so a model field missing the
		// annotation is neither sent nor filled from responses.
		return GsonToolkit.getBuilder().excludeFieldsWithoutExposeAnnotation().create();
	}
	
	private static OkHttpClient createHttpClient()
	{
		OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
		
		HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(Debug::saveHubLog);
		// BODY level logs headers and full bodies, so request and response payloads end up in the
		// hub log.
		httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
		httpClientBuilder.interceptors().add(httpLoggingInterceptor);
		
		// Set timeouts
		httpClientBuilder.connectTimeout(15000L, TimeUnit.MILLISECONDS).readTimeout(20000L, TimeUnit.MILLISECONDS);
		
		return httpClientBuilder.build();
	}
}
