/*
 * Hub reply to a push token update, with no extra fields.
 */
package com.braneren.hydro.models.network;

@SuppressWarnings( "unused" )
public class GcmTokenUpdateResponse extends HubResponse
{
}
