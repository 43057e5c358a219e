/*
 * Reuses ConfirmationDialog with its own layout to show a GetProConfirmation, which is passed
 * under the "event" key. The positive button is shown only when MarketToolkit.hideProFeatures()
 * returns false.
 */
package com.braneren.hydro.ui.dialogs;

import android.os.Bundle;
import android.view.View;

import com.braneren.hydro.R;
import com.braneren.hydro.models.confirmations.GetProConfirmation;
import com.braneren.hydro.toolkits.MarketToolkit;
import com.braneren.hydro.toolkits.UiToolkit;

public class GetProDialog extends ConfirmationDialog {

    private void initButtons() {
        UiToolkit.setVisible(positiveButton, (!MarketToolkit.hideProFeatures()));
    }

    public static GetProDialog newInstance(GetProConfirmation event) {
        GetProDialog dialog = new GetProDialog();
        Bundle arguments = new Bundle();

        arguments.putParcelable("event", event);
        dialog.setArguments(arguments);

        return dialog;
    }

    @Override
    protected void initDialog(View view, Bundle savedInstanceState) {
        // Runs after the superclass setup, so this visibility choice overrides whatever the
        // superclass set on the positive button.
        super.initDialog(view, savedInstanceState);

        initButtons();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_get_pro;
    }
}
