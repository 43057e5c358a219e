/*
 * Carries no data beyond being a StickyEvent of this type.
 */
package com.braneren.hydro.models.requests;

import com.braneren.hydro.models.events.StickyEvent;

public class AppRestartRequest extends StickyEvent { }
