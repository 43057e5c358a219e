/*
 * Shows a rating prompt that cannot be cancelled, with text built by MarketToolkit, and records
 * the user's choice with AppRatingManager before closing.
 */
package com.braneren.hydro.ui.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braneren.hydro.R;
import com.braneren.hydro.managers.AppRatingManager;
import com.braneren.hydro.toolkits.MarketToolkit;

public class AppRatingReminderDialog extends CustomDialog {
    @BindView(R.id.dialog_text)
    TextView messageView;

    public AppRatingReminderDialog() {
        //required empty constructor
    }

    public static AppRatingReminderDialog newInstance() {
        return new AppRatingReminderDialog();
    }

    private void setText() {
        String text = MarketToolkit.getFullAppRatingText(getResources(), R.string.rateme);
        messageView.setText(text);
    }

    @Override
    protected void initDialog(View view, Bundle savedInstanceState) {
        // Back presses and outside taps are disabled, so the dialog closes only through
        // onOptionSelection, which records a choice on every path.
        setCancelable(false);
        setText();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_app_rating_reminder;
    }

    @OnClick
    public void onOptionSelection(View button) {
        // button_later sets a reminder for today. button_positive opens the store and resets the
        // reminder. Any other id, such as button_negative, resets the reminder without opening the
        // store.
        switch (button.getId()) {
            case R.id.button_later:
                AppRatingManager.setReminderToday();
                break;
            case R.id.button_positive:
                MarketToolkit.navigateToMarket(getContext());
                AppRatingManager.resetRatingReminder();
                break;
            default:
                AppRatingManager.resetRatingReminder();
                break;
        }

        // Runs after every branch, so each button closes the dialog.
        dismiss();
    }
}
