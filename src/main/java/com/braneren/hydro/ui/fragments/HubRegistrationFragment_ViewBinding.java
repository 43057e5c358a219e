/*
 * Butter Knife binding for HubRegistrationFragment. It connects the register button to
 * loginWithEmail through a debouncing listener. unbind detaches that listener, throws if called
 * twice, and calls the base unbind last.
 */
package com.braneren.hydro.ui.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class HubRegistrationFragment_ViewBinding extends HubAccessPageFragment_ViewBinding
{
    /**
     * Set to null by unbind, so a second unbind call throws.
     */
    private HubRegistrationFragment target;

    private View registerButtonView;

    @UiThread
    public HubRegistrationFragment_ViewBinding(final HubRegistrationFragment target, View source)
    {
        super(target, source);
        this.target = target;

        View view;

        view = Utils.findRequiredView(source, R.id.button_register, "method 'loginWithEmail'");

        registerButtonView = view;

        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.loginWithEmail();
            }
        });
    }

    @Override
    public void unbind()
    {
        if (target == null)

            throw new IllegalStateException("Bindings already cleared.");

        target = null;

        registerButtonView.setOnClickListener(null);
        registerButtonView = null;

        super.unbind();
    }
}
