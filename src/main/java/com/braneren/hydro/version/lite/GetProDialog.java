/*
 * Confirmation dialog that offers the pro version of the app. A caller uses the static factory to
 * build the dialog with title and message string resource ids and show it under a fixed tag. When
 * the base dialog builds its layout, it calls back into the button setup. That setup relabels the
 * positive and negative buttons and wires the positive one to open the pro package's store page.
 * The dialog is then dismissed, whether or not the store page could be opened.
 */
package com.braneren.hydro.version.lite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.braneren.hydro.R;
import com.braneren.toolkit.MarketToolkit;
import com.braneren.ui.ConfirmationDialog;

public class GetProDialog extends ConfirmationDialog {
	
	public static final String TAG = "getProDialog";
	/**
	 * Package name of the pro edition, which is handed to the market toolkit to build the store
	 * link.
	 */
	private static final String PRO_PACKAGE_NAME = "com.braneren.hydroplus";

//    ---------------  [Dialogs]   ----------------------------------------------------- //
    
    public static void showNewInstance(FragmentActivity parentActivity) {
        // A fresh instance is created for each call, so every caller gets its own arguments
        // bundle.
        final ConfirmationDialog dialog = new GetProDialog();
        final Bundle arguments = new Bundle();
        // Only resource ids are stored, under the keys "title" and "text", so the strings are
        // resolved when the base dialog reads them.
        arguments.putInt("title",  R.string.get_pro_version);
        arguments.putInt("text", R.string.get_pro_message);
        dialog.setArguments(arguments);
        dialog.show(parentActivity, TAG);
    }
	
//    ---------------  [Listeners]  ---------------------------------------------------- //

    private View.OnClickListener getProListener = new View.OnClickListener() {
        // Opens the store page first and then dismisses, so the dialog closes even when navigation
        // fails silently.
        @Override
        public void onClick(View view) {
        	navigateToMarket();
            dismissDialog();
        }
    };
    
//    ---------------  [Implementations]  ---------------------------------------------- //

    @Override
	protected void initButtons(View layout) {
        // The button ids come from the shared confirmation dialog layout, so this override changes
        // only the labels and listeners and keeps the layout the base dialog inflated.
        final Button positiveButton = (Button) layout.findViewById(R.id.confirmation_dialog_positive);
        positiveButton.setText(R.string.get_pro_button);
        positiveButton.setOnClickListener(getProListener);
        final Button negativeButton = (Button) layout.findViewById(R.id.confirmation_dialog_negative);
        negativeButton.setText(R.string.btn_cancel);
        // Cancel keeps the base dialog's own negative listener rather than defining a new one.
        negativeButton.setOnClickListener(getNegativeOnClickListener());
	}

//    -------------------  [Actions]  -------------------------------------------------- //

    private void navigateToMarket() {
        try {
            // Builds the store link for the pro package and opens it with a view intent.
            final String getProLink = MarketToolkit.getMarketLink(PRO_PACKAGE_NAME);
	        final Uri getProUri = Uri.parse(getProLink);
	        final Intent getProIntent = new Intent(Intent.ACTION_VIEW, getProUri);
	        // The new-task flag lets the store activity start in its own task, separate from this
	        // app's back stack.
	        getProIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(getProIntent);
        } catch (Exception e) {
            /*
             * May occur if no application can handle the link.
             */
        }
    }
	
}
