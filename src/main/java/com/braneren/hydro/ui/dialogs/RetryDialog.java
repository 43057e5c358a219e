/*
 * An error dialog that carries a HubRequest so the user can resend it. newInstance puts the
 * message text and the parcelable request into the arguments, and initDialog sets a fixed error
 * title and the message. onConfirm dismisses and then has sendRequest pull the request from the
 * arguments and send it; onDismiss only closes.
 */
package com.braneren.hydro.ui.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.hydro.R;
import com.braneren.hydro.models.network.HubRequest;

public class RetryDialog extends CustomDialog {

    private static final String
            KEY_REQUEST = "request",
            KEY_MESSAGE = "message";

    @BindView(R.id.button_negative) Button negativeButton;
    @BindView(R.id.dialog_title) TextView titleView;
    @BindView(R.id.dialog_text) TextView textView;

    // ---------------------------------------------------------------------------------------------------------------------
    // FACTORY

    @NonNull
    public static RetryDialog newInstance(String message, HubRequest requestContent) {

        RetryDialog notificationDialog = new RetryDialog();
        Bundle arguments = new Bundle();

        //----------------------------------------------------------//

        arguments.putString(KEY_MESSAGE, message);
        // The request goes into the arguments, so it must be Parcelable; sendRequest reads it back
        // from there.
        arguments.putParcelable(KEY_REQUEST, requestContent);
        notificationDialog.setArguments(arguments);

        //----------------------------------------------------------//

        return notificationDialog;
    }

    // ---------------------------------------------------------------------------------------------------------------------

    private void sendRequest() {

        Bundle arguments = getArguments();
        if (arguments != null) {
            HubRequest request = arguments.getParcelable(KEY_REQUEST);
            // A missing request makes confirming behave like dismissing.
            if (request != null) {
                // The request's progress dialog is requested before send is called.
                request.requestProgressDialog();
                request.send();
            }
        }
    }

    // ---------------------------------------------------------------------------------------------------------------------

    private void initText() {
        // The title is always the error title, whatever the message is.
        titleView.setText(R.string.dialog_title_error);
        Bundle arguments = getArguments();
        // Without arguments the text is null, and the text view is set to show nothing.
        String text = (arguments != null) ? arguments.getString(KEY_MESSAGE) : null;
        textView.setText(text);
    }

    // ---------------------------------------------------------------------------------------------------------------------

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_retry;
    }

    // ---------------------------------------------------------------------------------------------------------------------

    @Override
    protected void initDialog(View dialogView, Bundle savedInstanceState) {
        initText();
    }

    // ---------------------------------------------------------------------------------------------------------------------
    // LOGIC

    @SuppressWarnings("unused")
    @OnClick
    public void onConfirm() {
        dismiss();
        // Dismissing first and sending second; the arguments are still readable after dismiss, so
        // the request is still found.
        sendRequest();
    }

    @SuppressWarnings("unused")
    @OnClick
    public void onDismiss() {
        // Closes without resending the request.
        dismiss();
    }

}
