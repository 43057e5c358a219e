/*
 * Binds IntroChoiceFragment's views and clicks for ButterKnife. The constructor fills the
 * fragment's view fields and attaches debouncing listeners that call the matching handler methods.
 * It keeps each button so unbind can detach the listener. unbind may run only once per binding: it
 * nulls target first, so a second call finds null and throws IllegalStateException.
 */
package com.braneren.hydro.ui.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class IntroChoiceFragment_ViewBinding extends BaseFragment_ViewBinding
{
	private IntroChoiceFragment target;

	private View buttonTransferLite;
	private View buttonSkipChoice;
	private View buttonLogin;
	private View buttonRegister;

	@UiThread public IntroChoiceFragment_ViewBinding(final IntroChoiceFragment target, View source)
	{
		super(target, source);

		this.target = target;

		target.transferLiteTitleRow = Utils.findRequiredView(source, R.id.row_transfer_lite_title, "field 'transferLiteTitleRow'");
		target.transferLiteButtonRow = Utils.findRequiredView(source, R.id.row_transfer_lite_button, "field 'transferLiteButtonRow'");
		// A plain findViewById returns null when the view is absent, which matches the @Nullable
		// field. The required lookups above throw instead, naming the field in the message.
		target.transferOptionsWrapper = source.findViewById(R.id.transfer_options_wrapper);

		// The description string names the handler method that needs this view, for the error
		// raised if it is missing.
		View child = Utils.findRequiredView(source, R.id.button_transfer_lite, "method 'onLiteTransferSelected'");
		buttonTransferLite = child;

		// DebouncingOnClickListener drops clicks that arrive right after an earlier one, so a
		// double tap does not start a second transfer.
		child.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override public void doClick(View v)
			{
				target.onLiteTransferSelected();
			}
		});

		child = Utils.findRequiredView(source, R.id.button_skip_choice, "method 'skipSelection'");
		buttonSkipChoice = child;

		child.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override public void doClick(View v)
			{
				target.skipSelection();
			}
		});

		child = Utils.findRequiredView(source, R.id.button_login, "method 'loginSelected'");
		buttonLogin = child;

		child.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override public void doClick(View v)
			{
				target.loginSelected();
			}
		});

		child = Utils.findRequiredView(source, R.id.button_register, "method 'registrationSelected'");
		buttonRegister = child;

		child.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override public void doClick(View v)
			{
				target.registrationSelected();
			}
		});
	}

	/**
	 * The fragment's fields and the listeners are cleared before super.unbind releases the
	 * bindings inherited from BaseFragment_ViewBinding.
	 */
	@Override public void unbind()
	{
		IntroChoiceFragment target = this.target;

		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}

		this.target = null;

		target.transferLiteTitleRow = null;
		target.transferLiteButtonRow = null;
		target.transferOptionsWrapper = null;

		buttonTransferLite.setOnClickListener(null);
		buttonTransferLite = null;

		buttonSkipChoice.setOnClickListener(null);
		buttonSkipChoice = null;

		buttonLogin.setOnClickListener(null);
		buttonLogin = null;

		buttonRegister.setOnClickListener(null);
		buttonRegister = null;

		super.unbind();
	}
}
