/*
 * Asks the user to accept the terms and the data processing before a stored event is released.
 * newInstance keeps a Parcelable event in the arguments, and initDialog builds the terms label as
 * HTML with two locale-specific links. onConfirm posts that event to the default EventBus only
 * when both checkboxes are ticked, checking the terms box first, and each box has its own error
 * toast. onRefuse dismisses without posting anything.
 */
package com.braneren.hydro.ui.dialogs;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.hydro.R;
import com.braneren.hydro.managers.ToastManager;
import com.braneren.hydro.toolkits.Toolkit;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class TermsDialog extends CustomDialog {

    @BindView(R.id.hub_terms_label) TextView termsLabel;
    @BindView(R.id.hub_terms_confirmation) CheckBox termsCheckbox;
    @BindView(R.id.hub_data_processing_confirmation) CheckBox dataProcessingCheckbox;

    private static final String KEY_EVENT = "event";

    @NonNull
    public static TermsDialog newInstance(Parcelable event) {
        TermsDialog termsDialog = new TermsDialog();
        Bundle arguments = new Bundle();
        // The event is only read back in onConfirm, and only after both confirmations.
        arguments.putParcelable(KEY_EVENT, event);
        termsDialog.setArguments(arguments);
        return termsDialog;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_terms;
    }

    @Override
    protected void initDialog(View dialogView, Bundle savedInstanceState) {
        initTermsLabel();
    }

    @SuppressWarnings("deprecation")
    private void initTermsLabel() {
        // The default locale's string, for example "en_US", becomes a path segment of both links.
        String language = Locale.getDefault().toString(), termsLink = "http://policies.example/mobile-policy/" + language + "/terms/", privacyLink = "http://policies.example/mobile-policy/" + language + "/privacy/";
        // The resource gets three format arguments: the opening anchor for the terms link, the one
        // for the privacy link, and a shared closing tag.
        String confirmationText = getString(R.string.hub_tos_confirmation, "<a href=\"" + termsLink + "\">", "<a href=\"" + privacyLink + "\">", "</a>");

        Spanned formattedText;
        // API 24 and later use the overload with flags; older versions fall back to the deprecated
        // single-argument form, which the annotation covers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            formattedText = Html.fromHtml(confirmationText, Html.FROM_HTML_MODE_LEGACY);
        } else {
            formattedText = Html.fromHtml(confirmationText);
        }

        termsLabel.setText(formattedText);
        Toolkit.activateContentLinks(termsLabel);
    }

    @SuppressWarnings("unused")
    @OnClick
    public void onConfirm() {

        // The terms box is checked before the data-processing box, so with both unticked only the
        // terms error is shown.
        if (!termsCheckbox.isChecked()) {
            ToastManager.showToastResource(R.string.hub_tos_confirmation_error);
        } else if (!dataProcessingCheckbox.isChecked()) {
            ToastManager.showToastResource(R.string.hub_data_processing_confirmation_error);
        } else {
            // The dialog closes before the event is posted.
            dismiss();
            Bundle arguments = getArguments();
            if (arguments != null) {
                EventBus.getDefault().post(arguments.getParcelable(KEY_EVENT));
            }
        }
    }

    @SuppressWarnings("unused")
    @OnClick
    public void onRefuse() {
        // Refusing closes the dialog without posting the event.
        dismiss();
    }
}
