/*
 * A plain stand-in of the Android support library's android.support.v4.view.ViewCompat, which the served
 * com.wefika:horizontal-picker AAR was built against: the one member the picker calls. The support accessibility
 * delegate is not joined to the platform view, so the picker offers no virtual accessibility nodes.
 */
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static void setAccessibilityDelegate(View view, AccessibilityDelegateCompat delegate) {
    }
}
