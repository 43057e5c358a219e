/*
 * Common envelope of hub replies: a success flag, an optional error and a list of commands to run.
 * Callers run the commands and read the error, which is created on demand and tagged with the
 * response class and the failed request.
 */
package com.braneren.hydro.models.network;

import androidx.annotation.NonNull;

import com.braneren.hydro.dictionaries.ErrorCodeDictionary;
import com.braneren.hydro.models.events.StickyEvent;
import com.braneren.hydro.models.exceptions.FactoryResetException;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class HubResponse extends StickyEvent
{
    @Expose private HubError error;
    @Expose private boolean success;
    @Expose protected ArrayList<HubCommand> commands;


    HubResponse() {}


    private Integer getErrorCode()
    {
        return this.error != null ? this.error.getCode() : null;
    }


    /**
     * Uses |= rather than || so every command runs even after one returns true; a
     * FactoryResetException stops the remaining commands.
     */
    public boolean executeCommands() throws FactoryResetException
    {
        boolean needCleanupAfterwards = false;

        if (this.commands != null)
        {
            for (HubCommand command : this.commands)
                needCleanupAfterwards |= command.execute();
        }

        return needCleanupAfterwards;
    }


    @NonNull
    public HubError getError( @NonNull HubRequest request )
    {
        // Replaces a missing error with one of code 0 and updates the stored instance, so later
        // calls return the same object.
        if( error == null )
            error = new HubError();

        error.setResponseClass( this.getClass() );
        error.setRequest( request );

        return error;
    }


    public String getErrorMessage()
    {
        return this.error != null ? this.error.getErrorMessage() : null;
    }


    public boolean isOfflineModeRequested()
    {
        return ErrorCodeDictionary.isServerError( getErrorCode() );
    }


    public boolean isSuccess()
    {
        return success;
    }


    public void setCompleteLogout()
    {
        this.success = false;
        this.error = new HubError();
    }


}
