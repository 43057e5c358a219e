/*
 * A Retrofit callback that turns every outcome of a hub call into one sticky event. A successful
 * body first runs its commands, then is posted either as the response itself or as the error it
 * builds from the original request. Failure paths post a HubError with a code that tells them
 * apart: -1 for a non-2xx status, -2 for a transport failure, -3 for an empty body and 0 for an
 * exception while handling.
 */
package com.braneren.hydro.managers.network;

import androidx.annotation.NonNull;

import com.braneren.hydro.models.exceptions.FactoryResetException;
import com.braneren.hydro.models.network.HubError;
import com.braneren.hydro.models.network.HubRequest;
import com.braneren.hydro.models.network.HubResponse;
import com.braneren.hydro.toolkits.Debug;
import com.braneren.hydro.toolkits.EventBusToolkit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class NetworkCallback<T extends HubResponse> implements Callback<T>
{
	private final Class<T> responseClass;
	/**
	 * Kept so that both data.getError and HubError can refer back to the request that failed.
	 */
	private final HubRequest requestCache;
	
	public NetworkCallback(Class<T> responseClass, HubRequest request)
	{
		this.responseClass = responseClass;
		this.requestCache = request;
	}
	
	@Override
	public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response)
	{
		try
		{
			if (response.isSuccessful())
			{
				T data = response.body();
				
				if (data != null)
				{
					try
					{
						// When executeCommands returns true, the response is marked for a complete
						// logout before it is posted.
						if (data.executeCommands()) { data.setCompleteLogout(); }
						// When isSuccess is false, the error built from the request is posted
						// instead of the response.
						EventBusToolkit.postSticky(!data.isSuccess() ? data.getError(requestCache) : data);
					}
					catch (FactoryResetException exception) {}
				}
				else { handleErrorCode(-3, null); }
			}
			else { handleErrorCode(-1, null); }
		}
		catch (Exception exception)
		{
			Debug.printStackTrace(exception);
			handleErrorCode(0, exception);
		}
	}
	
	private void handleErrorCode(int code, Throwable throwable)
	{
		HubError error = new HubError(code, this.responseClass, this.requestCache);
		Debug.e("Connection Error: [" + code + "] " + throwable);
		EventBusToolkit.postSticky(error);
	}
	
	@Override
	public void onFailure(@NonNull Call<T> call, @NonNull Throwable failure)
	{
		handleErrorCode(-2, failure);
	}
}
