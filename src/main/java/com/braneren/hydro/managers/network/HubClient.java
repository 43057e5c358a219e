/*
 * Entry point for the hub HTTP API, backed by one HubService built lazily from
 * AppSettings.baseUrl. login, register and resetPassword run asynchronously, and their
 * NetworkCallback posts the response or an error as a sticky event. updateGcmToken also runs
 * asynchronously but reports to the caller's own callback. upload and uploadErrorLog run
 * synchronously with execute, which blocks the caller and throws IOException. Android rejects
 * network calls on the main thread, so these two must be called from a background thread.
 */
package com.braneren.hydro.managers.network;

import com.braneren.hydro.AppSettings;
import com.braneren.hydro.models.network.ErrorLogUploadRequest;
import com.braneren.hydro.models.network.ErrorLogUploadResponse;
import com.braneren.hydro.models.network.GcmTokenUpdateRequest;
import com.braneren.hydro.models.network.GcmTokenUpdateResponse;
import com.braneren.hydro.models.network.LoginRequest;
import com.braneren.hydro.models.network.LoginResponse;
import com.braneren.hydro.models.network.PasswordResetRequest;
import com.braneren.hydro.models.network.PasswordResetResponse;
import com.braneren.hydro.models.network.RegistrationRequest;
import com.braneren.hydro.models.network.RegistrationResponse;
import com.braneren.hydro.models.network.UploadRequest;
import com.braneren.hydro.models.network.UploadResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HubClient extends NetworkClient
{
	/**
	 * Built on the first getService call and reused by every later request.
	 */
	private static HubService hubService = null;
	
	private static HubService createService()
	{
		return createRetrofit(AppSettings.baseUrl).create(HubService.class);
	}
	
	private static HubService getService()
	{
		if (hubService == null) { hubService = createService(); }
		return hubService;
	}
	
	public static void login(LoginRequest loginRequest)
	{
		Call<LoginResponse> call = getService().login(loginRequest);
		// The request goes with the callback so that an error event can carry the request that
		// failed.
		call.enqueue(new NetworkCallback<>(LoginResponse.class, loginRequest));
	}
	
	public static void register(RegistrationRequest registerRequest)
	{
		Call<RegistrationResponse> call = getService().register(registerRequest);
		call.enqueue(new NetworkCallback<>(RegistrationResponse.class, registerRequest));
	}
	
	public static void updateGcmToken(GcmTokenUpdateRequest updateTokenRequest, Callback<GcmTokenUpdateResponse> callback)
	{
		Call<GcmTokenUpdateResponse> call = getService().updateGcmToken(updateTokenRequest);
		// No NetworkCallback is used here, so no hub events are posted; the caller's callback sees
		// the raw Retrofit result.
		call.enqueue(callback);
	}
	
	public static void resetPassword(PasswordResetRequest resetRequest)
	{
		Call<PasswordResetResponse> call = getService().resetPassword(resetRequest);
		call.enqueue(new NetworkCallback<>(PasswordResetResponse.class, resetRequest));
	}
	
	public static Response<UploadResponse> upload(UploadRequest uploadRequest) throws IOException
	{
		Call<UploadResponse> call = getService().upload(uploadRequest);
		// Blocks until the HTTP exchange finishes. A non-2xx status still returns a Response,
		// while transport errors surface as IOException.
		return call.execute();
	}
	
	public static Response<ErrorLogUploadResponse> uploadErrorLog(ErrorLogUploadRequest notifyErrorRequest) throws IOException
	{
		Call<ErrorLogUploadResponse> call = getService().uploadErrorLog(notifyErrorRequest);
		return call.execute();
	}
	
}
