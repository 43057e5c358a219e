/*
 * Shared base for the hub login and registration pages. It binds the email, password and Google
 * controls, validates what was entered, and passes email-chooser clicks and access results up to
 * the parent HubAccessFragment. Subclasses implement requestSocialLogin and onSocialLoginSuccess;
 * the Facebook and Google buttons request modes 1 and 2. Requests are sent only when the network
 * is on; otherwise an error dialog is shown.
 */
package com.braneren.hydro.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.braneren.hydro.HydroApplication;
import com.braneren.hydro.R;
import com.braneren.hydro.managers.FallbackServicesApiManager;
import com.braneren.hydro.managers.hub.HubInterfaceManager;
import com.braneren.hydro.models.HubUser;
import com.braneren.hydro.models.network.AccessData;
import com.braneren.hydro.models.network.HubRequest;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.toolkits.UiToolkit;
import com.braneren.hydro.toolkits.Validator;
import com.braneren.hydro.ui.views.HubPasswordField;

import icepick.State;

public abstract class HubAccessPageFragment extends BaseFragment
{

	/* INSTANCE VARIABLES */
	@BindView(R.id.field_email) EditText emailField;
	@BindView(R.id.field_password) HubPasswordField passwordField;
	@BindView(R.id.button_google) View googleSignInButton;

	/**
	 * Set by onEmailSelected and kept across state saves by the Icepick injector.
	 */
	@State String selectedEmail;


	/* CONSTRUCTOR(S) */
	public HubAccessPageFragment()
	{
		// Required empty public constructor
	}

	/* PRIVATE METHODS */
	private void initLoginButtons()
	{
		// With fallback services the Google button is removed from the layout rather than just
		// hidden.
		googleSignInButton.setVisibility(HydroApplication.isFallbackServices() ? View.GONE : View.VISIBLE);
		FallbackServicesApiManager.onHubAccessPageCreated(this);
	}


	// LISTENER METHODS */
	@OnClick
	public void displayDeviceEmailSelection()
	{
		Fragment parentFragment = getParentFragment();

		// Nothing happens when the page is not hosted inside a HubAccessFragment.
		if (parentFragment instanceof HubAccessFragment)
		{
			((HubAccessFragment) parentFragment).displayDeviceEmailSelection();
		}
	}

	@OnClick
	public void onFacebookClick()
	{
		requestSocialLogin(1);
	}

	@OnClick
	public void onFootnoteClick()
	{
		// Opens a fixed address in whatever activity handles viewing it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://hub.example/"));
		startActivity(intent);
	}

	@OnClick
	public void onGoogleClick()
	{
		requestSocialLogin(2);
	}

	@OnTextChanged
	public void resetError()
	{
		// Any change to the email text clears an earlier validation error.
		emailField.setError(null);
	}


	// HANDLER METHODS */
	void handleAccessResponse(AccessData result)
	{
		Fragment parentFragment = getParentFragment();

		if (parentFragment instanceof HubAccessFragment)
		{
			((HubAccessFragment) parentFragment).handleAccessResponse(result);
		}
	}

	void handleErrorCode(int code)
	{
		// Codes other than these three leave the fields unchanged.
		switch (code)
		{
			case 202:
				emailField.requestFocus();
				break;
			case 203:
				passwordField.clearPassword();
				break;
			case 204:
				passwordField.requestPasswordFocus();
				break;
		}
	}


	// OVERRIDDEN METHODS */
	@Override
	public boolean isEventBusEnabled()
	{
		return true;
	}


	// PUBLIC METHODS */
	String getVerifiedEmail()
	{
		// Returns null and marks the field with an error when the text fails email validation;
		// callers must check for null.
		String email = UiToolkit.getText(emailField);
		email = Validator.isValidEmail(email) ? email : null;

		if (email == null)
		{
			emailField.setError(getString(R.string.hub_email_error));
		}

		return email;
	}

	String getVerifiedPassword()
	{
		String password = passwordField.getPassword();
		password = Validator.isValidPassword(password) ? password : null;

		if (password == null)
		{
			// The error message is formatted with 6 as its argument.
			passwordField.setError(getString(R.string.hub_password_error, 6));
		}

		return password;
	}

	@Override
	protected void initFragment(View view)
	{
		super.initFragment(view);
		initLoginButtons();

		// The stored user's email is filled in only when the field is empty, so text that is
		// already there is not overwritten.
		if (HubUser.userExists() && Toolkit.isEmpty(emailField.getText().toString()))
		{
			emailField.setText(HubUser.getEmail());
		}
	}

	void onEmailSelected(String email)
	{
		selectedEmail = email;
		emailField.setText(email);
		emailField.setError(null);
	}

	public abstract void onSocialLoginSuccess(int mode, String authToken);

	public abstract void requestSocialLogin(int mode);

	void sendRequest(HubRequest request)
	{
		// Offline, the request is not sent and the hub error dialog is shown instead.
		if (Toolkit.isInternetEnabled())
		{
			request.requestProgressDialog();
			request.send();
		}
		else
		{
			HubInterfaceManager.createErrorDialog().show(this);
		}
	}
}
