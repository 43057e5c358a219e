/*
 * Plain stand-in of the Google Analytics service: the analytics library is not part of this build,
 * so events and exceptions are only written to the debug log (off unless debug mode is on).
 */
package com.braneren.hydro.managers;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.braneren.hydro.interfaces.AnalyticsManagerInterface;
import com.braneren.hydro.toolkits.Debug;

public class GoogleAnalyticsManager implements AnalyticsManagerInterface {

    public GoogleAnalyticsManager(Application application) { }

    @Override
    public void logEvent(String eventID, @Nullable Bundle params) {
        Debug.d("Analytics event: " + eventID + " " + params);
    }

    @Override
    public void logException(Exception exception) {
        Debug.e("Analytics exception: " + exception);
    }
}
