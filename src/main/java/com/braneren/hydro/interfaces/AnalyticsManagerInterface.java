/*
 * Contract for the analytics backend: named events with optional parameters, and exception
 * logging.
 */
package com.braneren.hydro.interfaces;

import android.os.Bundle;

import androidx.annotation.Nullable;

public interface AnalyticsManagerInterface {
    void logEvent(String eventID, @Nullable Bundle params);
    void logException(Exception exception);
}
