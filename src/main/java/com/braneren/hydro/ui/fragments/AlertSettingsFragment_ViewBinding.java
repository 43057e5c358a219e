/*
 * Connects AlertSettingsFragment to its inflated layout: each annotated field gets its view, and
 * each row's click calls the matching handler. The constructor looks up every required view by id,
 * casts it to the field type and keeps the clicked view in a private field. unbind later clears
 * the fragment's fields, removes every listener and can run only once.
 */
package com.braneren.hydro.ui.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;
import com.braneren.hydro.ui.views.SettingsSpinnerRow;
import com.braneren.hydro.ui.views.SettingsToggleRow;

public class AlertSettingsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private AlertSettingsFragment target;

  private View ringtoneRowView;

  private View vibrationRowView;

  private View lightsRowView;

  private View skipAfterGoalRowView;

  private View repeatCountRowView;

  private View snoozeOptionsRowView;

  private View ringtoneSelectionRowView;

  @UiThread
  public AlertSettingsFragment_ViewBinding(AlertSettingsFragment target, View source) {
    // The base class binds its own fields before this class binds the alert settings views.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // a renamed or removed view shows up at bind time.
    view = Utils.findRequiredView(source, R.id.settings_ringtone_row, "field 'ringtoneRow' and method 'toggleRingtoneEnabled'");
    // castView checks the view is a SettingsToggleRow before it is assigned to the fragment field.
    target.ringtoneRow = Utils.castView(view, R.id.settings_ringtone_row, "field 'ringtoneRow'", SettingsToggleRow.class);
    // Kept only so unbind can detach the click listener later.
    ringtoneRowView = view;
    // The debouncing listener ignores rapid repeated clicks, so one tap does not trigger the
    // toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toggleRingtoneEnabled();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_vibration_row, "field 'vibrationRow' and method 'toggleVibration'");
    target.vibrationRow = Utils.castView(view, R.id.settings_vibration_row, "field 'vibrationRow'", SettingsToggleRow.class);
    vibrationRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toggleVibration();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_lights_row, "field 'lightsRow' and method 'toggleLights'");
    target.lightsRow = Utils.castView(view, R.id.settings_lights_row, "field 'lightsRow'", SettingsToggleRow.class);
    lightsRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toggleLights();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_skip_after_goals_row, "field 'skipAfterGoalRow' and method 'toggleSkipAfterGoal'");
    target.skipAfterGoalRow = Utils.castView(view, R.id.settings_skip_after_goals_row, "field 'skipAfterGoalRow'", SettingsToggleRow.class);
    skipAfterGoalRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.toggleSkipAfterGoal();
      }
    });
    // The repeat count row is both a field and a click target that opens its spinner.
    view = Utils.findRequiredView(source, R.id.settings_repeat_count_row, "field 'alertRepeatCountRow' and method 'displayRepeatCountSelection'");
    target.alertRepeatCountRow = Utils.castView(view, R.id.settings_repeat_count_row, "field 'alertRepeatCountRow'", SettingsSpinnerRow.class);
    repeatCountRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.displayRepeatCountSelection();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_snooze_options_row, "field 'snoozeOptionsRow' and method 'displaySnoozeOptionsSelection'");
    target.snoozeOptionsRow = Utils.castView(view, R.id.settings_snooze_options_row, "field 'snoozeOptionsRow'", SettingsSpinnerRow.class);
    snoozeOptionsRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.displaySnoozeOptionsSelection();
      }
    });
    // The separator is only a field, with no click listener, so it has no stored view to clear in
    // unbind.
    target.snoozeOptionsSeparator = Utils.findRequiredView(source, R.id.settings_snooze_options_separator, "field 'snoozeOptionsSeparator'");
    // The ringtone selection row has no field, only a click handler, so just its view is kept.
    view = Utils.findRequiredView(source, R.id.settings_ringtone_selection_row, "method 'ringtoneSelectionClick'");
    ringtoneSelectionRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ringtoneSelectionClick();
      }
    });
  }

  @Override
  public void unbind() {
    AlertSettingsFragment target = this.target;
    // A second call throws, because the fields it would clear are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later unbind call hits the check above.
    this.target = null;

    target.ringtoneRow = null;
    target.vibrationRow = null;
    target.lightsRow = null;
    target.skipAfterGoalRow = null;
    target.alertRepeatCountRow = null;
    target.snoozeOptionsRow = null;
    target.snoozeOptionsSeparator = null;

    // Removing listeners stops the views from holding callbacks into the fragment after unbind.
    ringtoneRowView.setOnClickListener(null);
    ringtoneRowView = null;
    vibrationRowView.setOnClickListener(null);
    vibrationRowView = null;
    lightsRowView.setOnClickListener(null);
    lightsRowView = null;
    skipAfterGoalRowView.setOnClickListener(null);
    skipAfterGoalRowView = null;
    repeatCountRowView.setOnClickListener(null);
    repeatCountRowView = null;
    snoozeOptionsRowView.setOnClickListener(null);
    snoozeOptionsRowView = null;
    ringtoneSelectionRowView.setOnClickListener(null);
    ringtoneSelectionRowView = null;

    // The base bindings are released last, after this class has cleared its own.
    super.unbind();
  }
}
