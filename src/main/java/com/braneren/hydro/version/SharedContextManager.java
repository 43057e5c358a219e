/*
 * Extends the base shared-context manager with a shared-context-only flag set to true and the name
 * of the user preference file.
 */
package com.braneren.hydro.version;

public class SharedContextManager extends com.braneren.hydro.managers.SharedContextManager {

	public static final boolean SHARED_CONTEXT_ONLY = true;
	public static final String USER_PREFERENCE_FILE = "preferenceslite";
	
}
