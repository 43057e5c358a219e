/*
 * Signals a requested factory reset, thrown to interrupt the running synchronization.
 */
package com.braneren.hydro.models.exceptions;

public class FactoryResetException extends Exception
{
    public FactoryResetException()
    {
        super( "Factory request requested - interrupting the synchronization service." );
    }
}
