/*
 * A plain stand-in of the Android support library's android.support.v4.view.accessibility.AccessibilityNodeInfoCompat,
 * which the served com.wefika:horizontal-picker AAR was built against: the members its touch helper calls, kept.
 */
package android.support.v4.view.accessibility;

import android.graphics.Rect;

public class AccessibilityNodeInfoCompat {
    private int actions;
    private final Rect boundsInParent = new Rect();
    private CharSequence contentDescription;

    public void addAction(int action) {
        actions |= action;
    }

    public void setBoundsInParent(Rect bounds) {
        boundsInParent.set(bounds);
    }

    public void setContentDescription(CharSequence description) {
        contentDescription = description;
    }
}
