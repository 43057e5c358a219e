/*
 * Butter Knife binding for HubLoginFragment, layered on the shared access-page binding. It wires
 * the login and password-reset buttons to loginWithEmail and displayPasswordReset with debouncing
 * listeners. unbind throws if already cleared, detaches both listeners, and calls the base unbind
 * last.
 */
package com.braneren.hydro.ui.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class HubLoginFragment_ViewBinding extends HubAccessPageFragment_ViewBinding
{
    /**
     * Set to null by unbind, so a second unbind call throws.
     */
    private HubLoginFragment target;

    private View loginButtonView;
    private View passwordResetButtonView;

    @UiThread
    public HubLoginFragment_ViewBinding(final HubLoginFragment target, View source)
    {
        super(target, source);
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.button_login, "method 'loginWithEmail'");

        loginButtonView = view;

        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.loginWithEmail();
            }
        });

        view = Utils.findRequiredView(source, R.id.button_password_reset, "method 'displayPasswordReset'");

        passwordResetButtonView = view;

        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.displayPasswordReset();
            }
        });
    }

    @Override
    public void unbind()
    {
        if (target == null)

            throw new IllegalStateException("Bindings already cleared.");

        target = null;

        loginButtonView.setOnClickListener(null);
        loginButtonView = null;

        passwordResetButtonView.setOnClickListener(null);
        passwordResetButtonView = null;

        super.unbind();
    }
}
