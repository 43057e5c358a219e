/*
 * Login page of the hub access screens, built on HubAccessPageFragment. Email login and social
 * login build a LoginRequest and send it through sendRequest. A password reset is sent directly
 * once the user confirms it. Results arrive as sticky EventBus events on the main thread. A
 * LoginResponse goes to handleAccessResponse. A HubError is matched to its request by response
 * class before a dialog is shown.
 */
package com.braneren.hydro.ui.fragments;

import android.content.Context;

import butterknife.OnClick;

import com.braneren.hydro.R;
import com.braneren.hydro.managers.hub.HubInterfaceManager;
import com.braneren.hydro.models.HubUser;
import com.braneren.hydro.models.confirmations.PasswordResetConfirmation;
import com.braneren.hydro.models.network.AccessRequest;
import com.braneren.hydro.models.network.HubError;
import com.braneren.hydro.models.network.LoginRequest;
import com.braneren.hydro.models.network.LoginResponse;
import com.braneren.hydro.models.network.PasswordResetRequest;
import com.braneren.hydro.models.network.PasswordResetResponse;
import com.braneren.hydro.models.requests.SocialLoginRequest;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.ui.dialogs.ConfirmationDialog;
import com.braneren.hydro.ui.dialogs.NotificationDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HubLoginFragment extends HubAccessPageFragment
{
    public static HubLoginFragment newInstance()
    {
        return new HubLoginFragment();
    }

    /**
     * Needs a non-empty verified email; otherwise focus moves to the email field. Nothing happens
     * without an attached context. The answer is handled by the PasswordResetConfirmation
     * subscriber.
     */
    @OnClick
    public void displayPasswordReset()
    {
        String email = getVerifiedEmail();

        if (Toolkit.isNotEmpty(email))
        {
            Context context = getContext();

            if (context != null)
            {
                PasswordResetConfirmation confirmation = new PasswordResetConfirmation(context, email);

                ConfirmationDialog.newInstance(confirmation).show(this);
            }
        }

        else

            emailField.requestFocus();
    }

    /**
     * Code 402 refills the email with the stored user email and clears the password for re-entry.
     * Other codes go to the base handling.
     */
    @Override
    void handleErrorCode(int code)
    {
        if (code == 402)

            setEmail(HubUser.getEmail());

        else
        {
            super.handleErrorCode(code);
        }
    }

    /**
     * Nothing is sent unless both verified values are non-empty.
     */
    @OnClick
    public void loginWithEmail()
    {
        String email = getVerifiedEmail();
        String password = getVerifiedPassword();

        if (Toolkit.isNotEmpty(email) && Toolkit.isNotEmpty(password))
        {
            LoginRequest request = new LoginRequest(new AccessRequest(email, password));

            sendRequest(request);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResponse response)
    {
        dismissProgressDialog();
        handleAccessResponse(response);
    }

    @Override
    public void onSocialLoginSuccess(int type, String authToken)
    {
        LoginRequest loginRequest = new LoginRequest(new AccessRequest(type, authToken));

        sendRequest(loginRequest);
    }

    /**
     * Posts the request on the bus instead of sending it. onSocialLoginSuccess turns a returned
     * type and token into a LoginRequest.
     */
    @Override
    public void requestSocialLogin(int type)
    {
        SocialLoginRequest loginRequest = new SocialLoginRequest(type);

        EventBus.getDefault().post(loginRequest);
    }

    public void setEmail(String email)
    {
        emailField.setText(email);
        passwordField.clearPassword();
        passwordField.requestFocus();
    }

    /**
     * A non-empty passwordHint becomes the email field's hint; otherwise the default email hint is
     * restored.
     */
    void setLoginDetails(String email, String password, String passwordHint)
    {
        emailField.setText(email);
        passwordField.setPassword(password);

        if (Toolkit.isNotEmpty(passwordHint))

            emailField.setHint(passwordHint);

        else

            emailField.setHint(R.string.hub_email_hint);
    }

    /**
     * Errors for other response classes are ignored here. A login error is also passed to
     * handleErrorCode when it carries a code. A reset error only shows the dialog.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HubError error)
    {
        if (error.isResponseClass(LoginResponse.class))
        {
            displayErrorDialog(error);
            if (error.getCode() != null)
                handleErrorCode(error.getCode());
        }

        else if (error.isResponseClass(PasswordResetResponse.class))

            displayErrorDialog(error);
    }

    /**
     * Not sticky, so a confirmation triggers a reset only while this fragment is registered. With
     * no connection, the error dialog appears and no progress dialog opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PasswordResetConfirmation confirmation)
    {
        if (Toolkit.isInternetEnabled())
        {
            PasswordResetRequest request;

            showProgressDialog(R.string.hub_password_reset_progress);

            request = new PasswordResetRequest(confirmation.getEmail());
            request.send();
        }

        else
        {
            NotificationDialog dialog = HubInterfaceManager.createErrorDialog();

            dialog.show(this);
        }
    }

    /**
     * Closes the progress dialog opened for the reset and reports success.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PasswordResetResponse response)
    {
        NotificationDialog notification = NotificationDialog.newInstance(R.string.hub_password_reset_success);

        dismissProgressDialog();
        notification.show(this);
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.fragment_hub_login;
    }
}
