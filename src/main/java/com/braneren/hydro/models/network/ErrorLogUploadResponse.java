/*
 * Hub reply to an error log upload, with no extra fields.
 */
package com.braneren.hydro.models.network;

@SuppressWarnings( "unused" )
public class ErrorLogUploadResponse extends HubResponse
{
}
