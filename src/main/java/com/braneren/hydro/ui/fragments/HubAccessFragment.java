/*
 * Hosts a two-tab ViewPager of hub login and registration pages and carries a sign-in from a
 * page's request to a stored hub login. Pages post SocialLoginRequest events: mode 1 runs a
 * Facebook read-permission login whose token goes back to the active page through
 * onSocialLoginSuccess, and other modes go to the service sign-in manager. Access results return
 * through handleAccessResponse. In intro mode they wait for a UnitsDialog whose UnitSelectionEvent
 * stores them; otherwise they are stored at once. After storing, a synchronization is requested,
 * or deferred when offline. A sticky HubUploadCompleteEvent ends the flow by posting HubLoginEvent
 * and, outside intro mode, replacing this fragment with HubFragment.
 */
package com.braneren.hydro.ui.fragments;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.braneren.hydro.R;
import com.braneren.hydro.adapters.HubAccessPageAdapter;
import com.braneren.hydro.interfaces.ServiceSignInManagerInterface;
import com.braneren.hydro.managers.FallbackServicesApiManager;
import com.braneren.hydro.managers.ToastManager;
import com.braneren.hydro.managers.hub.HubDataManager;
import com.braneren.hydro.managers.hub.HubInterfaceManager;
import com.braneren.hydro.managers.hub.HubPreferencesManager;
import com.braneren.hydro.models.HubUser;
import com.braneren.hydro.models.confirmations.HubEmailPermissionConfirmation;
import com.braneren.hydro.models.events.HubLoginEvent;
import com.braneren.hydro.models.events.HubUploadCompleteEvent;
import com.braneren.hydro.models.events.HubUploadStartEvent;
import com.braneren.hydro.models.events.UnitSelectionEvent;
import com.braneren.hydro.models.network.AccessData;
import com.braneren.hydro.models.requests.SocialLoginRequest;
import com.braneren.hydro.toolkits.EventBusToolkit;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.ui.dialogs.UnitsDialog;
import com.google.android.material.tabs.TabLayout;

import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HubAccessFragment extends CoreFragment
{

	/* STATIC VARIABLES */
	public static final int SERVICES_LOGIN_REQUEST = 431;
	/**
	 * An OK result for this code carries an account name under AccountManager.KEY_ACCOUNT_NAME,
	 * which is written into the active page's email field.
	 */
	public static final int ACCOUNT_EMAIL_REQUEST = 433;
	/**
	 * The only read permission requested; a Facebook login granted without it is asked for again.
	 */
	private static final String FACEBOOK_EMAIL_PERMISSION = "email";

	/**
	 * Argument keys written by newInstance and read back by getInitialTab and isIntroMode.
	 */
	private static final String KEY_MODE = "mode";
	private static final String KEY_INTRO = "intro";

	/**
	 * Only MODE_LOGIN forces the first tab; MODE_DEFAULT and MODE_REGISTRATION open tab 1 unless a
	 * hub user already exists.
	 */
	public static final int MODE_DEFAULT = 0;
	public static final int MODE_LOGIN = 1;
	static final int MODE_REGISTRATION = 2;

	/* INSTANCE VARIABLES */
	@BindView(R.id.hub_tab_layout) TabLayout tabLayout;
	@BindView(R.id.hub_view_pager) ViewPager viewPager;

	/* PRIVATE VARIABLES */
	private HubAccessPageAdapter pageAdapter;
	/**
	 * Created in initFragment, so it is null before the view is initialised.
	 */
	private ServiceSignInManagerInterface serviceSignInManager;

	/**
	 * Makes the sign-out in initSocialClients run once per fragment instance.
	 */
	private boolean socialClientsInitialized = false;
	/**
	 * These three Facebook objects are created lazily; a non-null loginManager means the callback
	 * is already registered.
	 */
	private CallbackManager callbackManager;
	private LoginManager loginManager;
	private FacebookCallback<LoginResult> facebookCallback;


	/* CONSTRUCTOR(S) */
	public HubAccessFragment()
	{
		// Required empty public constructor
	}

	/* PRIVATE METHODS */
	private static HubAccessFragment newInstance(int mode, boolean intro)
	{
		// Mode and intro flag go into the fragment arguments, so they are still present when the
		// framework recreates the fragment.
		HubAccessFragment fragment = new HubAccessFragment();

		Bundle arguments = new Bundle();
		arguments.putInt(KEY_MODE, mode);
		arguments.putBoolean(KEY_INTRO, intro);

		fragment.setArguments(arguments);

		return fragment;
	}

	/**
	 * The intro variant defers storing the login until units are chosen and stays in place after
	 * sync.
	 */
	public static HubAccessFragment newIntroInstance(int mode)
	{
		return newInstance(mode, true);
	}

	/**
	 * The menu variant stores the login at once and swaps itself for HubFragment when sync
	 * completes.
	 */
	public static HubAccessFragment newMenuInstance(int mode)
	{
		return newInstance(mode, false);
	}

	@Override
	protected int getLayoutResource()
	{
		return R.layout.fragment_hub_access;
	}

	private void addPageChangeListener()
	{
		// Hides the keyboard on every tab change, so a field on the page just left does not keep
		// it open.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				hideKeyboard();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				// DO NOTHING
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
				// DO NOTHING
			}
		});
	}

	@Nullable
	private HubAccessPageFragment getActivePage()
	{
		// While a user exists, position 1 is mapped to page 0; for example, current item 1 with a
		// stored user returns the adapter's page 0. The result is null when the adapter has no
		// fragment for that position.
		int position = viewPager.getCurrentItem();

		if (position == 1 && HubUser.userExists())
		{
			position = 0;
		}

		return pageAdapter.getPageFragment(position);
	}

	private FacebookCallback<LoginResult> getFacebookCallback()
	{
		// Built once and reused, because initFacebookLogin registers it with the LoginManager only
		// on its first call.
		if (facebookCallback == null)
		{
			facebookCallback = new FacebookCallback<LoginResult>()
			{
				@Override
				public void onSuccess(LoginResult loginResult)
				{
					AccessToken token = loginResult.getAccessToken();

					// The token is reported only if the email permission was granted. Otherwise
					// the same loginManager.logInWithReadPermissions call as in initFacebookLogin is repeated for that
					// permission alone.
					if (token.getPermissions().contains(FACEBOOK_EMAIL_PERMISSION))
					{
						// A non-empty token is passed to the active page. The SDK session is then
						// logged out, so the next Facebook login starts without a cached token.
						String authToken = token.getToken();
						reportFacebookLoginResult(authToken);
						LoginManager.getInstance().logOut();
					}
					else
					{
						/* EMAIL PERMISSION MISSING, ASK AGAIN */
						dismissProgressDialog();
						ToastManager.showToastResource(R.string.facebook_email_error);
						loginManager.logInWithReadPermissions(HubAccessFragment.this, Collections.singletonList(FACEBOOK_EMAIL_PERMISSION));
					}
				}

				@Override
				public void onCancel()
				{
					// A cancel and an error take the same failure path: log out, close the
					// progress dialog and show a toast.
					onFacebookLoginFailed();
				}

				@Override
				public void onError(FacebookException exception)
				{
					onFacebookLoginFailed();
				}
			};
		}

		return facebookCallback;
	}

	private CallbackManager getFacebookCallbackManager()
	{
		if (callbackManager == null)
		{
			callbackManager = CallbackManager.Factory.create();
		}

		return callbackManager;
	}

	private int getInitialTab()
	{
		// Without arguments the mode falls back to MODE_REGISTRATION. For example, MODE_DEFAULT
		// with no stored user gives tab 1, and with a stored user gives tab 0.
		Bundle arguments = getArguments();

		int mode = (arguments != null)
				? arguments.getInt(KEY_MODE)
				: MODE_REGISTRATION;

		return mode == MODE_LOGIN || HubUser.userExists()
				? 0
				: 1;
	}

	private void handleEmailSelection(String email)
	{
		// The email goes to whichever page getActivePage returns. Nothing happens when that page
		// is null.
		HubAccessPageFragment registrationFragment = getActivePage();

		if (registrationFragment != null)
		{
			registrationFragment.onEmailSelected(email);
		}
	}

	private void initFacebookLogin()
	{
		// The LoginManager result reaches getFacebookCallback only because onActivityResult
		// forwards every result to callbackManager.
		showProgressDialog(R.string.hub_facebook_progress);

		if (loginManager == null)
		{
			loginManager = LoginManager.getInstance();
			loginManager.registerCallback(getFacebookCallbackManager(), getFacebookCallback());
		}

		loginManager.logInWithReadPermissions(HubAccessFragment.this, Collections.singletonList(FACEBOOK_EMAIL_PERMISSION));
	}

	private void initSocialClients()
	{
		if (!socialClientsInitialized)
		{
			// Clears any earlier service sign-in, so the email chooser starts without a remembered
			// account.
			serviceSignInManager.signOut(getContext());
			socialClientsInitialized = true;
		}
	}

	private void initViewPager()
	{
		pageAdapter = new HubAccessPageAdapter(getContext(), getChildFragmentManager());

		// The offscreen limit equals the page count, so every page stays alive and getPageFragment
		// and getLoginFragment can find each one.
		viewPager.setOffscreenPageLimit(pageAdapter.getCount());
		viewPager.setAdapter(pageAdapter);

		tabLayout.setupWithViewPager(viewPager);
		// The initial tab is set before the page listener is added, so this first selection does
		// not call hideKeyboard.
		viewPager.setCurrentItem(getInitialTab());

		addPageChangeListener();
	}

	private boolean isIntroMode()
	{
		Bundle arguments = getArguments();

		// Without arguments the fragment counts as menu mode.
		return arguments != null && arguments.getBoolean(KEY_INTRO);
	}

	private void onFacebookLoginFailed()
	{
		// Logging out here keeps a failed or half-finished Facebook session from carrying into the
		// next attempt.
		LoginManager.getInstance().logOut();
		dismissProgressDialog();
		ToastManager.showToastResource(R.string.hub_facebook_login_error);
	}

	private void onFacebookTokenReceived(String token)
	{
		// Mode 1 is the same mode the Facebook button requests, so the page can tell which service
		// produced the token.
		onSocialLoginSuccess(1, token);
	}

	private void onSyncCompleted()
	{
		// Posted sticky, so subscribers that register later still receive the login event.
		EventBusToolkit.postSticky(new HubLoginEvent());

		if (!isIntroMode())
		{
			switchToLoggedInFragment();
		}
	}

	private void reportFacebookLoginResult(String authToken)
	{
		// An empty token is treated like a Facebook failure.
		if (Toolkit.isNotEmpty(authToken))
		{
			onFacebookTokenReceived(authToken);
		}
		else
		{
			onFacebookLoginFailed();
		}
	}

	private void startSync(boolean freshUser)
	{
		int mode = getSynchronizationMode(freshUser);

		// Offline, the mode is saved as an immediate upload request and the flow completes at
		// once, so login does not wait for the network.
		if (Toolkit.isInternetEnabled())
		{
			HubInterfaceManager.requestSynchronization(mode);
		}
		else
		{
			HubPreferencesManager.setImmediateUploadRequest(mode);
			onSyncCompleted();
		}
	}

	private void storeAccessResponse(AccessData response)
	{
		// Must be read before login stores the response, because it asks whether a user existed
		// beforehand.
		boolean freshUser = !HubUser.userExists();
		HubDataManager.login(response);
		startSync(freshUser);
	}

	private void switchToLoggedInFragment()
	{
		if (!isIntroMode())
		{
			popFragment();
			addFragment(HubFragment.newInstance());
		}
	}


	// PUBLIC METHODS */
	public void displayDeviceEmailSelection()
	{
		serviceSignInManager.startSignIn(this);
	}


	// HANDLER METHODS */
	void handleAccessResponse(AccessData result)
	{
		if (isIntroMode())
		{
			/* STORED AFTER UNIT SELECTION */
			UnitsDialog.newInstance(1, result).show(this);
		}
		else
		{
			// Outside intro mode the result is stored and synchronisation starts straight away.
			storeAccessResponse(result);
		}
	}


	// OVERRIDDEN METHODS */
	@Override
	protected void initFragment(View view)
	{
		// The sign-in manager must exist before initSocialClients, which signs it out.
		super.initFragment(view);

		serviceSignInManager = FallbackServicesApiManager.createSignInManager();
		initSocialClients();
		initViewPager();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Facebook results are forwarded first; callbackManager stays null until Facebook login
		// has been started.
		if (callbackManager != null)
		{
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}

		switch (requestCode)
		{
			case SERVICES_LOGIN_REQUEST:
				serviceSignInManager.handleSignInResult(this, data);
				break;
			case ACCOUNT_EMAIL_REQUEST:
				// Only an OK result is used; a cancelled chooser leaves the email field unchanged.
				if (resultCode == Activity.RESULT_OK)
				{
					handleEmailSelection(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
				}
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UnitSelectionEvent event)
	{
		Parcelable data = event.getExtras();

		// Extras that are not AccessData are ignored, so a units selection made elsewhere stores
		// nothing.
		if (data instanceof AccessData)
		{
			storeAccessResponse((AccessData) data);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HubEmailPermissionConfirmation confirmation)
	{
		if (confirmation.isConfirmed())
		{
			// The confirmation's mode is wrapped in a new request, so the same sign-in path as a
			// direct request is used.
			serviceSignInManager.signInWithSocial(this, new SocialLoginRequest(confirmation.getMode()));
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SocialLoginRequest request)
	{
		// Mode 1 is handled by the Facebook SDK here; every other mode goes to the service sign-in
		// manager.
		switch (request.mode)
		{
			case 1:
				initFacebookLogin();
				break;
			default:
				serviceSignInManager.signInWithSocial(this, request);
				break;
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HubUploadCompleteEvent event)
	{
		// Invalidating marks the sticky event as handled, so a later delivery of the same event
		// does nothing.
		if (event.isValid())
		{
			event.invalidate();
			dismissProgressDialog();

			if (HubUser.isLoggedIn())
			{
				int mode = event.getMode();

				// Only modes 1 and 4, the modes startSync can request, finish the login. A failed
				// upload is queued again as an immediate request, but login still completes.
				if (mode == 1 || mode == 4)
				{
					if (!event.isSuccess())
					{
						HubPreferencesManager.setImmediateUploadRequest(event.getMode());
					}
					onSyncCompleted();
				}
			}
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HubUploadStartEvent event)
	{
		// The event is sticky, so the progress dialog also appears for an upload that started
		// before this fragment subscribed.
		showProgressDialog(R.string.hub_sync_progress);
	}

	public void onSocialLoginSuccess(int mode, String authToken)
	{
		// The Facebook progress dialog closes before the page takes over the token.
		dismissProgressDialog();

		HubAccessPageFragment registrationFragment = getActivePage();

		if (registrationFragment != null)
		{
			registrationFragment.onSocialLoginSuccess(mode, authToken);
		}
	}

	@Override
	protected void popFragment()
	{
		super.popFragment();
		// The keyboard is hidden after the pop, so it does not stay open over the next fragment.
		hideKeyboard();
	}


	void switchToLogin(String email, String password, String accessTokenString)
	{
		// Switches to the login tab before filling it in. When password is null, only the email is
		// copied; otherwise email, password and access token are passed together.
		viewPager.setCurrentItem(0);

		HubLoginFragment loginFragment = pageAdapter.getLoginFragment();

		if (loginFragment != null)
		{
			if (password != null)
			{
				loginFragment.setLoginDetails(email, password, accessTokenString);
			}
			else
			{
				loginFragment.setEmail(email);
			}
		}
	}


	private int getSynchronizationMode(boolean freshUser)
	{
		// Example: a user who did not exist before login gives 4; an existing user gives 1.
		return freshUser ? 4 : 1;
	}
}
