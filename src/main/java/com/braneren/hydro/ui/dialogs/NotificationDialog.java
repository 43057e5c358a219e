/*
 * A message dialog with a single OK button, using the layout and lifecycle hooks of CustomDialog.
 * Every factory funnels into newInstanceWithTitle. It stores an optional title resource, a message
 * resource (-1 when the text is a plain string) and optional string parameters. initDialog reads
 * these back to set the title and the text, relabels the positive button and hides the negative
 * one. onConfirm only dismisses.
 */
package com.braneren.hydro.ui.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.hydro.R;
import com.braneren.hydro.toolkits.UiToolkit;

public class NotificationDialog extends CustomDialog {

    private static final String
            KEY_PARAMETERS = "parameters",
            KEY_TITLE = "title",
            KEY_MESSAGE = "message";

    @BindView(R.id.button_negative) Button negativeButton;
    @BindView(R.id.dialog_title) TextView titleView;
    @BindView(R.id.dialog_text) TextView textView;

    // ---------------------------------------------------------------------------------------------------------------------
    // FACTORY
    @NonNull
    public static NotificationDialog newInstance(String message) {
        // A plain string travels as a one-element parameter array with message -1, so initText
        // shows it verbatim.
        return newInstanceWithTitle(null, -1, message);
    }

    // ---------------------------------------------------------------------------------------------------------------------
    @NonNull
    public static NotificationDialog newInstance(int message, String... parameters) {
        // No title; the message resource is later formatted with the parameters.
        return newInstanceWithTitle(null, message, parameters);
    }

    // ---------------------------------------------------------------------------------------------------------------------
    @NonNull
    public static NotificationDialog newInstanceWithTitle(Integer titleRes, String message) {
        return newInstanceWithTitle(titleRes, -1, message);
    }

    // ---------------------------------------------------------------------------------------------------------------------
    @NonNull
    public static NotificationDialog newInstanceWithTitle(Integer titleRes, int messageRes, String... parameters) {

        NotificationDialog notificationDialog = new NotificationDialog();
        Bundle arguments = new Bundle();
        //-----------------------ARGUMENTS------------------------//
        if (titleRes != null) {
            // The title key is left out when no title is given, which lets initTitle fall back to
            // -1.
            arguments.putInt(KEY_TITLE, titleRes);
        }
        // -1 marks "no message resource" for initText.
        arguments.putInt(KEY_MESSAGE, messageRes);
        // Empty or null parameters are not stored, so initText takes the branch for a resource
        // without parameters.
        if (parameters != null && parameters.length > 0) {
            arguments.putStringArray(KEY_PARAMETERS, parameters);
        }
        //----------------------------------------------------------//
        notificationDialog.setArguments(arguments);
        return notificationDialog;
    }

    // ---------------------------------------------------------------------------------------------------------------------
    private void initButtons() {
        // positiveButton is inherited and not bound in this class.
        positiveButton.setText(R.string.button_ok);
        UiToolkit.setVisible(negativeButton, false);
    }

    // ---------------------------------------------------------------------------------------------------------------------
    private void initText(@Nullable Bundle arguments) {

        // Without arguments messageRes becomes -1, and the only branch that could use it is
        // skipped.
        int messageRes = (arguments != null) ? arguments.getInt(KEY_MESSAGE) : -1;
        if (arguments != null && arguments.containsKey(KEY_PARAMETERS)) {
            String[] params = arguments.getStringArray(KEY_PARAMETERS);
            if (messageRes != -1) {
                // The parameters are used as format arguments. Example: a resource "%1$s left"
                // with parameters {"3"} gives "3 left".
                textView.setText(getString(messageRes, (Object[]) params));
            } else if (params != null) {
                // Without a resource only the first parameter is shown; this is the path taken by
                // the plain-string factories.
                textView.setText(params[0]);
            }
        } else if (messageRes != -1) {
            // Reached when there are no parameters; if messageRes is also -1, the text view keeps
            // whatever the layout set.
            textView.setText(messageRes);
        }
    }

    private void initTitle(@Nullable Bundle arguments) {
        // The default of -1 matters here because the title key is absent when no title was given.
        int titleRes = (arguments != null) ? arguments.getInt(KEY_TITLE, -1) : -1;
        if (titleRes != -1) {
            titleView.setText(titleRes);
        }
    }

    // ---------------------------------------------------------------------------------------------------------------------
    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_confirmation;
    }

    @Override
    protected void initDialog(View dialogView, Bundle savedInstanceState) {
        // The steps assume the views are already bound; title, text and buttons are independent of
        // each other.
        Bundle arguments = getArguments();
        initTitle(arguments);
        initText(arguments);
        initButtons();
    }

    // ---------------------------------------------------------------------------------------------------------------------
    // LOGIC
    @SuppressWarnings("unused")
    @OnClick
    public void onConfirm() {
        dismiss();
    }
}
