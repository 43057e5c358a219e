/*
 * Holds an error reported by the hub, parsed from its code and msg fields or built locally with a
 * code, and is posted as a sticky event. It keeps the failed request and the response class it
 * came from, which listeners read through getRequest and isResponseClass. Through the error code
 * dictionary it maps codes to messages, retry and offline hints, and analytics events.
 */
package com.braneren.hydro.models.network;

import android.os.Bundle;

import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.dictionaries.ErrorCodeDictionary;
import com.braneren.hydro.interfaces.AnalyticsManager;
import com.braneren.hydro.models.events.StickyEvent;
import com.braneren.hydro.toolkits.Toolkit;
import com.google.gson.annotations.Expose;

public class HubError extends StickyEvent
{
    @Expose private Integer code;
    @Expose private String msg;
    private Class<?> responseClass;
    private HubRequest request;


    /**
     * The empty constructor sets code 0, whereas the request-only constructor leaves code null.
     */
    public HubError()
    {
        this.code = 0;
    }


    public HubError( HubRequest hubRequest )
    {
        this.request = hubRequest;
    }


    public HubError( Integer code, Class<?> responseClass, HubRequest hubRequest )
    {
        this.code = code;
        this.responseClass = responseClass;
        this.request = hubRequest;
    }


    public Integer getCode()
    {
        return code;
    }


    public String getErrorMessage()
    {
        return getErrorMessage( null );
    }


    public HubRequest getRequest()
    {
        return request;
    }


    public String getServerErrorMessage()
    {
        return msg;
    }


    public boolean isOfflineModeRequested()
    {
        return ErrorCodeDictionary.isServerError( this.code );
    }


    public boolean isResponseClass( Class<?> responseClass )
    {
        return this.responseClass != null && this.responseClass.equals( responseClass );
    }


    public boolean isRetryRecommended()
    {
        return ErrorCodeDictionary.isConnectionError( this.code );
    }


    public void reportErrorToAnalytics()
    {
        reportErrorToAnalytics( this.code );
    }


    public void setRequest( HubRequest hubRequest )
    {
        this.request = hubRequest;
    }


    void setResponseClass( Class<?> responseClass )
    {
        this.responseClass = responseClass;
    }


    /**
     * The server's msg wins when present; otherwise the resource id is used only when there is no
     * code, and every other case goes to the dictionary by code.
     */
    private String getErrorMessage( Integer stringResId )
    {
        if (Toolkit.isNotEmpty( msg ))
            return msg;
        else if (this.code == null && stringResId != null)
            return HydroApplication.getAppContext().getString( stringResId );
        else
            return ErrorCodeDictionary.getErrorMessage( code );
    }


    /**
     * Null or non-positive codes log "internal" and positive ones "external", with the code as
     * label: 404 gives external with "404", and null gives internal with "null".
     */
    public static void reportErrorToAnalytics( Integer error )
    {
        final Bundle params = new Bundle();
        params.putString( "label", String.valueOf( error ) );
        AnalyticsManager.logEvent( error == null || error <= 0 ? "internal" : "external", params );
    }


}
