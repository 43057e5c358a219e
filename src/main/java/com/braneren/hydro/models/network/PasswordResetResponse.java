/*
 * Empty reply type for a password reset; all behaviour comes from HubResponse.
 */
package com.braneren.hydro.models.network;

@SuppressWarnings("EmptyClass")
public class PasswordResetResponse extends HubResponse
{
}
