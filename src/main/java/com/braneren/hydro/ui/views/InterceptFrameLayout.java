package com.braneren.hydro.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.braneren.hydro.ui.activities.MainBaseActivity;

import java.lang.ref.WeakReference;

/**
 * Frame layout that lets a MainBaseActivity decide whether it takes touch events away from its
 * children. Once a delegate is set, onListFragmentSelected's result is returned from
 * onInterceptTouchEvent; before that the default behaviour applies. The activity is held weakly,
 * so this view does not keep it alive.
 */
public class InterceptFrameLayout extends FrameLayout {
    private WeakReference<MainBaseActivity> activityRef;

    public InterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (activityRef != null) {
            MainBaseActivity activity = activityRef.get();
            return activity.onListFragmentSelected();
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setContainerDelegate(MainBaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }
}
