/*
 * Reuses ConfirmationDialog to offer an app update. It relabels the inherited title, text and
 * positive button as well as its own negative button, and opens the app store on confirmation.
 */
package com.braneren.hydro.ui.dialogs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.braneren.hydro.R;
import com.braneren.hydro.toolkits.MarketToolkit;

public class AppUpdateDialog extends ConfirmationDialog {
  @BindView(R.id.button_negative)
  Button negativeButton;

  @Override
  protected void initDialog(View view, Bundle savedInstanceState) {
    titleView.setText(R.string.dialog_title_update);
    textView.setText(R.string.app_update_text);
    positiveButton.setText(R.string.app_update_confirm);
    negativeButton.setText(R.string.app_update_delay);
    // Passing a null typeface keeps the current font family and only sets the style to normal.
    negativeButton.setTypeface(null, Typeface.NORMAL);
  }

  /**
   * Left empty, so refusing or cancelling posts no event.
   */
  @Override
  protected void postRefuseEvent() {
  }

  @Override
  protected void postCancelEvent() {
  }

  @Override
  protected void postResultEvent() {
    MarketToolkit.navigateToMarket(getContext());
  }

  public static AppUpdateDialog newInstance() {
    return new AppUpdateDialog();
  }
}
