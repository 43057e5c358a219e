/*
 * Binds HubAccessPageFragment's email, password and Google button fields and connects its
 * listeners. A text watcher on the email field calls resetError. Four views get debouncing click
 * listeners for Google, footnote, Facebook and email selection. unbind removes the watcher and the
 * click listeners and nulls every reference it holds.
 */
package com.braneren.hydro.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;
import com.braneren.hydro.ui.views.HubPasswordField;

public class HubAccessPageFragment_ViewBinding extends BaseFragment_ViewBinding
{

	/* PRIVATE VARIABLES */
	private HubAccessPageFragment target;
	/**
	 * The views are kept so unbind can detach their listeners.
	 */
	private View emailFieldView, facebookButtonView, footnoteView, googleButtonView, emailSelectionView;
	private TextWatcher emailFieldTextWatcher;

	/* CONSTRUCTOR(S) */
	@UiThread
	public HubAccessPageFragment_ViewBinding(HubAccessPageFragment target, View source)
	{
		super(target, source);
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.field_email, "field 'emailField' and method 'resetError'");
		// castView throws when the view is not an EditText, so a layout mismatch shows up at bind
		// time.
		target.emailField = Utils.castView(view, R.id.field_email, "field 'emailField'", EditText.class);

		emailFieldView = view;
		emailFieldTextWatcher = new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{
				// DO NOTHING
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{
				// Only the text-change callback is used; it clears the email error.
				target.resetError();
			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				// DO NOTHING
			}
		};

		((TextView) view).addTextChangedListener(emailFieldTextWatcher);

		target.passwordField = Utils.findRequiredViewAsType(source, R.id.field_password, "field 'passwordField'", HubPasswordField.class);

		view = Utils.findRequiredView(source, R.id.button_google, "field 'googleSignInButton' and method 'onGoogleClick'");
		target.googleSignInButton = view;

		googleButtonView = view;
		// A debouncing listener drops repeated clicks that arrive in quick succession, so one tap
		// cannot start two sign-ins.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View view)
			{
				target.onGoogleClick();
			}
		});

		view = Utils.findRequiredView(source, R.id.hub_footnote, "method 'onFootnoteClick'");

		footnoteView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View view)
			{
				target.onFootnoteClick();
			}
		});

		view = Utils.findRequiredView(source, R.id.button_facebook, "method 'onFacebookClick'");

		facebookButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View view)
			{
				target.onFacebookClick();
			}
		});

		view = Utils.findRequiredView(source, R.id.user_email_selection, "method 'displayDeviceEmailSelection'");

		emailSelectionView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View view)
			{
				target.displayDeviceEmailSelection();
			}
		});
	}

	/* PUBLIC METHODS */
	@Override
	public void unbind()
	{
		HubAccessPageFragment target = this.target;
		// A second unbind throws, because the target is cleared on the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.emailField = null;
		target.passwordField = null;
		target.googleSignInButton = null;

		((TextView) emailFieldView).removeTextChangedListener(emailFieldTextWatcher);

		// The watcher is removed before these references are nulled; once cleared, it could not be
		// removed any more.
		emailFieldTextWatcher = null;
		emailFieldView = null;
		googleButtonView.setOnClickListener(null);
		googleButtonView = null;
		footnoteView.setOnClickListener(null);
		footnoteView = null;
		facebookButtonView.setOnClickListener(null);
		facebookButtonView = null;
		emailSelectionView.setOnClickListener(null);
		emailSelectionView = null;

		super.unbind();
	}
}
