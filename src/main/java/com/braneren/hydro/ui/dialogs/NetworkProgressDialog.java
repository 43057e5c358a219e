/*
 * Shows a progress dialog that cannot be cancelled, with a message taken from a string resource in
 * the arguments. show checks the activity state and removes any earlier instance under the shared
 * tag, then reports whether it displayed anything. dismiss does nothing once the fragment manager
 * is missing or has saved its state. updateMessage swaps the text of the dialog that is already
 * showing.
 */
package com.braneren.hydro.ui.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.braneren.hydro.toolkits.Debug;
import com.braneren.hydro.toolkits.UiToolkit;

public class NetworkProgressDialog extends DialogFragment {

    /**
     * Package-visible key under which newInstance stores the message resource id.
     */
    static final String KEY_MESSAGE = "message";

    // ---------------------------------------------------------------------------------------------------------------------
    // FACTORY

    public static NetworkProgressDialog newInstance(int message) {

        NetworkProgressDialog progressDialog = new NetworkProgressDialog();
        Bundle arguments = new Bundle();

        //----------------------------------------------------------//

        arguments.putInt(KEY_MESSAGE, message);
        progressDialog.setArguments(arguments);

        //----------------------------------------------------------//

        return progressDialog;
    }
    // ---------------------------------------------------------------------------------------------------------------------
    // LOGIC

    @Override
    public void dismiss() {

        FragmentManager fragmentManager = getFragmentManager();
        // Dismissing after state has been saved would commit a fragment transaction too late,
        // which the fragment library rejects, so in that case the dialog is left showing.
        boolean isValidState = (fragmentManager != null) && !fragmentManager.isStateSaved();

        if (isValidState) {
            super.dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        FragmentActivity activity = getActivity();
        ProgressDialog progressDialog = new ProgressDialog(activity);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments the dialog shows no message.
            progressDialog.setMessage(getString(arguments.getInt(KEY_MESSAGE)));
        }

        //------------------------------------------------//
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        //------------------------------------------------//

        setCancelable(false);
        return progressDialog;
    }

    // ---------------------------------------------------------------------------------------------------------------------

    public boolean show(FragmentActivity context) {

        boolean showed = false;

        try {
            if (UiToolkit.isActivityStateCorrect(context)) {

                FragmentManager fragmentManager = context.getSupportFragmentManager();
                // The tag is the class's toString, shared by every instance, so at most one
                // progress dialog of this class is meant to be on screen.
                String tag = getClass().toString();

                //------------------------------------------------//

                CustomDialog.removePreviousInstance(fragmentManager, tag);
                super.show(fragmentManager, tag);
                showed = true;
            }
        } catch (Exception e) {
            // Any failure while showing is logged and reported as false instead of being thrown.
            Debug.printStackTrace(e);
        }

        return showed;
    }

    public void updateMessage(int message) {

        Dialog dialog = getDialog();
        // getDialog is null before the dialog is created, so the instanceof test also covers that
        // case and nothing happens.
        if (dialog instanceof ProgressDialog) {
            ((ProgressDialog) dialog).setMessage(getString(message));
        }
    }
}
