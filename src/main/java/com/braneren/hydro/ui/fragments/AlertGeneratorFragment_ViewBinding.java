/*
 * Wires the alert generator fragment to its layout. The constructor finds each required view by
 * id, stores it in the fragment's fields and attaches listeners that call confirmChanges, the two
 * time dialogs, the increase and decrease buttons, and setWholeHoursOnly. unbind reverses this by
 * nulling the fragment's view fields and detaching every listener it attached, and it may run only
 * once per binding.
 */
package com.braneren.hydro.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class AlertGeneratorFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Cleared in unbind, where a null target marks the binding as already released.
   */
  private AlertGeneratorFragment target;

  /**
   * These view references exist only so unbind can detach their listeners; the fragment itself
   * holds no field for the whole-hours checkbox.
   */
  private View confirmView;

  private View timeFromView;

  private View timeToView;

  private View increaseView;

  private View decreaseView;

  private View wholeHoursCheckboxView;

  @UiThread
  public AlertGeneratorFragment_ViewBinding(final AlertGeneratorFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description strings name the field and method for the error raised when a required view
    // is missing from the layout.
    view = Utils.findRequiredView(source, R.id.content_view, "field 'contentView'");
    target.contentView = view;
    view = Utils.findRequiredView(source, R.id.button_confirm, "field 'confirmationButton' and method 'confirmChanges'");
    target.confirmationButton = Utils.castView(view, R.id.button_confirm, "field 'confirmationButton'", ImageView.class);
    confirmView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap on confirm reaches confirmChanges once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.confirmChanges();
      }
    });
    target.backButton = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'backButton'", ImageView.class);
    target.inputField = Utils.findRequiredViewAsType(source, R.id.input_alert_count, "field 'inputField'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_time_from, "field 'timeFromButton' and method 'displayTimeFromDialog'");
    target.timeFromButton = Utils.castView(view, R.id.button_time_from, "field 'timeFromButton'", Button.class);
    timeFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.displayTimeFromDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_time_to, "field 'timeToButton' and method 'displayTimeToDialog'");
    target.timeToButton = Utils.castView(view, R.id.button_time_to, "field 'timeToButton'", Button.class);
    timeToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.displayTimeToDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_increase, "field 'increaseButton' and method 'increaseAlertCount'");
    target.increaseButton = Utils.castView(view, R.id.button_increase, "field 'increaseButton'", Button.class);
    increaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.increaseAlertCount();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_decrease, "field 'decreaseButton' and method 'decreaseAlertCount'");
    target.decreaseButton = Utils.castView(view, R.id.button_decrease, "field 'decreaseButton'", Button.class);
    decreaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.decreaseAlertCount();
      }
    });
    target.totalGoalLabel = Utils.findRequiredViewAsType(source, R.id.label_water_total, "field 'totalGoalLabel'", TextView.class);
    target.alertCountLabel = Utils.findRequiredViewAsType(source, R.id.label_alert_count, "field 'alertCountLabel'", TextView.class);
    target.alertWaterLabel = Utils.findRequiredViewAsType(source, R.id.label_alert_water, "field 'alertWaterLabel'", TextView.class);
    target.summaryContainer = Utils.findRequiredViewAsType(source, R.id.container_alert_generator_summary, "field 'summaryContainer'", TableLayout.class);
    view = Utils.findRequiredView(source, R.id.checkbox_whole_hour_only, "method 'setWholeHoursOnly'");
    wholeHoursCheckboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.setWholeHoursOnly(isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    AlertGeneratorFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Because the fragment's view fields become null here, callbacks that may still run
    // afterwards, such as the summary height animator, check summaryContainer for null.
    target.contentView = null;
    target.confirmationButton = null;
    target.backButton = null;
    target.inputField = null;
    target.timeFromButton = null;
    target.timeToButton = null;
    target.increaseButton = null;
    target.decreaseButton = null;
    target.totalGoalLabel = null;
    target.alertCountLabel = null;
    target.alertWaterLabel = null;
    target.summaryContainer = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the fragment.
    confirmView.setOnClickListener(null);
    confirmView = null;
    timeFromView.setOnClickListener(null);
    timeFromView = null;
    timeToView.setOnClickListener(null);
    timeToView = null;
    increaseView.setOnClickListener(null);
    increaseView = null;
    decreaseView.setOnClickListener(null);
    decreaseView = null;
    ((CompoundButton) wholeHoursCheckboxView).setOnCheckedChangeListener(null);
    wholeHoursCheckboxView = null;

    // The base class releases its own bindings only after this class has cleared its fields.
    super.unbind();
  }
}
