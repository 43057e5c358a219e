/*
 * Adds the positive button's click handling for LimitedTimeDialog on top of the TimeDialog
 * bindings, and removes it again on unbind.
 */
package com.braneren.hydro.ui.dialogs;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class LimitedTimeDialog_ViewBinding extends TimeDialog_ViewBinding {
    private LimitedTimeDialog target;

    private View positiveButtonView;

    @UiThread
    public LimitedTimeDialog_ViewBinding(LimitedTimeDialog target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Fails if the layout lacks the button; the description names returnTime for the error
        // message.
        view = Utils.findRequiredView(source, R.id.button_positive, "method 'returnTime'");
        positiveButtonView = view;
        // The debouncing listener drops rapid repeat clicks, so returnTime cannot run twice from
        // one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.returnTime();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is cleared on the first.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        positiveButtonView.setOnClickListener(null);
        positiveButtonView = null;

        // The parent clears its own bindings last, after this class's listener is gone.
        super.unbind();
    }
}
