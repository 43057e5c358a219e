/*
 * Registration page of the hub access screens. Email and social sign-ups first open TermsDialog
 * with an EmailLoginRequest or SocialLoginRequest. A RegistrationRequest is built from an
 * EmailLoginRequest event or a social token and sent through sendRequest. A RegistrationResponse
 * that needs login moves the user to the login page through the parent HubAccessFragment; any
 * other response goes to handleAccessResponse.
 */
package com.braneren.hydro.ui.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;

import butterknife.OnClick;

import com.braneren.hydro.R;
import com.braneren.hydro.models.HubUser;
import com.braneren.hydro.models.network.AccessRequest;
import com.braneren.hydro.models.network.HubError;
import com.braneren.hydro.models.network.RegistrationRequest;
import com.braneren.hydro.models.network.RegistrationResponse;
import com.braneren.hydro.models.requests.EmailLoginRequest;
import com.braneren.hydro.models.requests.SocialLoginRequest;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.ui.dialogs.NotificationDialog;
import com.braneren.hydro.ui.dialogs.TermsDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HubRegistrationFragment extends HubAccessPageFragment
{
    public static HubRegistrationFragment newInstance()
    {
        return new HubRegistrationFragment();
    }

    private void switchToLogin(String email, String password)
    {
        switchToLogin(email, password, null);
    }

    /**
     * Code 301 switches to login with the entered email and password. Code 402 switches with the
     * stored user email, keeping the entered password only if that email matches the entered one
     * and passing null otherwise. Other codes go to the base class.
     */
    @Override
    void handleErrorCode(int code)
    {
        String email;

        switch (code)
        {
            case 301:

                switchToLogin(getVerifiedEmail(), getVerifiedPassword());
                break;

            case 402:

                email = HubUser.getEmail();

                if (Toolkit.safeEquals(email, getVerifiedEmail()))

                    switchToLogin(email, getVerifiedPassword());

                else

                    switchToLogin(email, null);

                break;

            default:

                super.handleErrorCode(code);
        }
    }

    /**
     * Starts email registration by showing the terms dialog with the entered credentials. Nothing
     * is shown if either value is empty.
     */
    @OnClick
    public void loginWithEmail()
    {
        String email = getVerifiedEmail();
        String password = getVerifiedPassword();

        if (Toolkit.isNotEmpty(email) && Toolkit.isNotEmpty(password))
        {
            EmailLoginRequest request = new EmailLoginRequest(email, password);

            TermsDialog.newInstance(request).show(this);
        }
    }

    /**
     * Builds the registration request from an EmailLoginRequest received on the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmailLoginRequest request)
    {
        RegistrationRequest registrationRequest = new RegistrationRequest(new AccessRequest(request.getEmail(), request.getPassword()));

        sendRequest(registrationRequest);
    }

    @Override
    public void onSocialLoginSuccess(int type, String authToken)
    {
        RegistrationRequest loginRequest = new RegistrationRequest(new AccessRequest(type, authToken));

        sendRequest(loginRequest);
    }

    /**
     * Unlike the login page, sends the social request to the terms dialog instead of posting it
     * straight onto the bus.
     */
    @Override
    public void requestSocialLogin(int type)
    {
        SocialLoginRequest loginRequest = new SocialLoginRequest(type);

        TermsDialog.newInstance(loginRequest).show(this);
    }

    /**
     * Does nothing unless the parent fragment is a HubAccessFragment.
     */
    private void switchToLogin(String email, String password, String passwordHint)
    {
        Fragment parentFragment = getParentFragment();

        if (parentFragment instanceof HubAccessFragment)

            ((HubAccessFragment) parentFragment).switchToLogin(email, password, passwordHint);
    }

    /**
     * When login is required, the entered credentials go to the login page with the response email
     * as the hint. A confirmation note is also shown if a context is still attached.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegistrationResponse response)
    {
        dismissProgressDialog();

        if (response.isLoginRequired())
        {
            Context context = getContext();

            switchToLogin(getVerifiedEmail(), getVerifiedPassword(), response.getEmail());

            if (context != null)
            {
                NotificationDialog notification = NotificationDialog.newInstance(context.getString(R.string.hub_register_confirmation));

                notification.show(this);
            }
        }

        else

            handleAccessResponse(response);
    }

    /**
     * Only registration errors are handled here, and handleErrorCode runs only when the error
     * carries a code.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubError error)
    {
        if (error.isResponseClass(RegistrationResponse.class))
        {
            displayErrorDialog(error);
            if (error.getCode() != null)
                handleErrorCode(error.getCode());
        }
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_hub_registration;
    }
}
