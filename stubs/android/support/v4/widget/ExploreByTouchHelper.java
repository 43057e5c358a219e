/*
 * A plain stand-in of the Android support library's android.support.v4.widget.ExploreByTouchHelper, which the served
 * com.wefika:horizontal-picker AAR was built against: the constructor, the hover dispatch the picker calls (no
 * accessibility service runs here, so hover events are not taken) and the methods its subclass implements.
 */
package android.support.v4.widget;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

public abstract class ExploreByTouchHelper extends AccessibilityDelegateCompat {
    private final View host;

    public ExploreByTouchHelper(View host) {
        this.host = host;
    }

    public boolean dispatchHoverEvent(MotionEvent event) {
        return false;
    }

    protected abstract int getVirtualViewAt(float x, float y);

    protected abstract void getVisibleVirtualViews(List<Integer> virtualViewIds);

    protected abstract void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event);

    protected abstract void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node);

    protected abstract boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments);
}
