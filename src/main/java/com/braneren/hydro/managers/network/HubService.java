/*
 * Retrofit interface for the hub API. Each method POSTs its request as a JSON body, serialized
 * with the @Expose-only Gson from NetworkClient, to a path relative to the base URL. Each returns
 * a call for the matching response type.
 */
package com.braneren.hydro.managers.network;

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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface HubService
{
	/**
	 * HubClient runs this call, like registration and password reset, asynchronously through a
	 * NetworkCallback.
	 */
	@POST("login")
	Call<LoginResponse> login(@Body LoginRequest requestData);
	
	@POST("registration")
	Call<RegistrationResponse> register(@Body RegistrationRequest requestData);
	
	@POST("gcm-token")
	Call<GcmTokenUpdateResponse> updateGcmToken(@Body GcmTokenUpdateRequest requestData);
	
	@POST("password-reset")
	Call<PasswordResetResponse> resetPassword(@Body PasswordResetRequest requestData);
	
	/**
	 * HubClient runs this call and errorlog synchronously with execute rather than enqueue.
	 */
	@POST("upload")
	Call<UploadResponse> upload(@Body UploadRequest requestData);
	
	@POST("errorlog")
	Call<ErrorLogUploadResponse> uploadErrorLog(@Body ErrorLogUploadRequest requestData);
}
