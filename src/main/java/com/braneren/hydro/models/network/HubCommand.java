/*
 * Represents one instruction that the hub sends back inside a response and that execute runs on
 * the device. The command string, matched without regard to case, chooses among logout, token
 * change, pending app update and factory reset; an unknown or null command does nothing.
 */
package com.braneren.hydro.models.network;

import com.braneren.hydro.managers.AppVersioningManager;
import com.braneren.hydro.managers.hub.HubDataManager;
import com.braneren.hydro.models.HubUser;
import com.braneren.hydro.models.exceptions.FactoryResetException;
import com.braneren.hydro.models.requests.AppLogoutRequest;
import com.braneren.hydro.toolkits.EventBusToolkit;
import com.google.gson.annotations.Expose;

public class HubCommand
{
    @Expose private String command;
    @Expose private Long   id;
    @Expose private String token;
    @Expose private Integer code;


    /**
     * Returns true only when a logout command actually logged the current user out; a factory
     * reset ends the call by throwing instead.
     */
    public boolean execute() throws FactoryResetException
    {
        boolean needCleanupAfterwards = false;

        if ("logout".equalsIgnoreCase( command ))
             needCleanupAfterwards =  logout();
        else if ("changeToken".equalsIgnoreCase( command ))
            changeToken();
        else if ("versionCode".equalsIgnoreCase( command ))
            appUpdateNotification();
        else if ("factoryReset".equalsIgnoreCase( command ))
            factoryReset();

        return needCleanupAfterwards;
    }


    private void appUpdateNotification()
    {
        AppVersioningManager.setPendingUpdate( code );
    }


    private void changeToken()
    {
        HubUser.setToken( token );
    }


    private void factoryReset() throws FactoryResetException
    {
        final Long userId = HubUser.getUserId();
        final Long requestedId = this.id;

        // Compares the unboxed values, since == on two Long objects compares references and can
        // fail for equal ids. The logout request is posted as a sticky event before the throw, so
        // it is still delivered after the exception unwinds the caller.
        if (userId != null && requestedId != null && userId.longValue() == requestedId.longValue())
        {
            EventBusToolkit.postSticky( new AppLogoutRequest()  );
            throw new FactoryResetException();
        }
    }


    /**
     * @return true, if the command targeted the current user and the logout was run
     */
    private boolean logout()
    {
        final Long userId = HubUser.getUserId();
        final Long requestedId = this.id;

        // Runs only when both ids are present and equal; a command for another user, or one with
        // no id, is ignored.
        if (userId != null && requestedId != null && userId.longValue() == requestedId.longValue())
        {
            HubDataManager.logout();
            return true;
        }

        return false;
    }




}
