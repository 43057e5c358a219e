/*
 * Connects SettingsFragment to its layout: the constructor looks up each required view by id,
 * assigns the annotated fields through a type-checked cast, and attaches debouncing click
 * listeners that call the fragment's handler methods. Views that carry only a click handler are
 * kept in private fields so unbind can detach their listeners. unbind clears the fragment's fields
 * and every listener, then hands over to the superclass, and may run only once per binding.
 */
package com.braneren.hydro.ui.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;
import com.braneren.hydro.ui.views.SettingsRow;
import com.braneren.hydro.ui.views.SettingsToggleRow;

public class SettingsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null only between construction and unbind; its null state is how a second unbind is
   * detected.
   */
  private SettingsFragment target;

  /**
   * Kept only so unbind can clear their click listeners; most of these views have no field on the
   * fragment.
   */
  private View dynamicWaterRowView;
  private View rotationLockRowView;
  private View appRatingRowView;
  private View unitsRowView;
  private View drinkwareRowView;
  private View logoutView;
  private View aboutAppRowView;
  private View aboutDeveloperRowView;
  private View aboutCharityRowView;
  private View donateRowView;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    // The superclass binds first, so the base fragment's views are in place before this class adds
    // its own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is absent, so a layout lacking
    // any of these views fails here at construction rather than later in a handler.
    view = Utils.findRequiredView(source, R.id.settings_dynamic_water_row, "field 'dynamicWaterRow' and method 'dynamicWaterRowClicked'");
    target.dynamicWaterRow = Utils.castView(view, R.id.settings_dynamic_water_row, "field 'dynamicWaterRow'", SettingsToggleRow.class);
    dynamicWaterRowView = view;
    // A DebouncingOnClickListener ignores clicks arriving before the current one has been handled,
    // so a quick double tap runs dynamicWaterRowClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dynamicWaterRowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_rotation_lock_row, "field 'rotationLockRow' and method 'toggleRotationLock'");
    target.rotationLockRow = Utils.castView(view, R.id.settings_rotation_lock_row, "field 'rotationLockRow'", SettingsToggleRow.class);
    rotationLockRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleRotationLock();
      }
    });
    // The separator, warning and data rows have no click method, so no view is stored for them.
    target.dynamicWaterSeparator = Utils.findRequiredView(source, R.id.settings_dynamic_water_separator, "field 'dynamicWaterSeparator'");
    view = Utils.findRequiredView(source, R.id.settings_app_rating_row, "field 'appRatingRow' and method 'aboutRateMeClicked'");
    target.appRatingRow = Utils.castView(view, R.id.settings_app_rating_row, "field 'appRatingRow'", SettingsRow.class);
    appRatingRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutRateMeClicked();
      }
    });
    target.sdWarningView = Utils.findRequiredView(source, R.id.sd_warning, "field 'sdWarningView'");
    // findRequiredViewAsType combines lookup and cast for fields that have no click method.
    target.exportRow = Utils.findRequiredViewAsType(source, R.id.settings_data_export, "field 'exportRow'", SettingsRow.class);
    target.backupRow = Utils.findRequiredViewAsType(source, R.id.settings_data_backup, "field 'backupRow'", SettingsRow.class);
    target.restoreRow = Utils.findRequiredViewAsType(source, R.id.settings_data_restore, "field 'restoreRow'", SettingsRow.class);
    target.transferRow = Utils.findRequiredViewAsType(source, R.id.settings_data_transfer, "field 'transferRow'", SettingsRow.class);
    // From here on the rows have only a click method and no fragment field, so the view is held
    // solely in this class.
    view = Utils.findRequiredView(source, R.id.settings_units_row, "method 'showUnitSelection'");
    unitsRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showUnitSelection();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_drinkware_row, "method 'drinkwareEditClicked'");
    drinkwareRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drinkwareEditClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_logout, "method 'logoutClicked'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_about_app_row, "method 'aboutAppClicked'");
    aboutAppRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutAppClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_about_developer_row, "method 'aboutDeveloperClicked'");
    aboutDeveloperRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutDeveloperClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_about_charity_row, "method 'aboutCharityClicked'");
    aboutCharityRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutCharityClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_donate_charity_row, "method 'donateClicked'");
    donateRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.donateClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind throws instead of repeating the clean-up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are cleared, the fragment's update methods must not run, since each one
    // dereferences a bound view.
    target.dynamicWaterRow = null;
    target.rotationLockRow = null;
    target.dynamicWaterSeparator = null;
    target.appRatingRow = null;
    target.sdWarningView = null;
    target.exportRow = null;
    target.backupRow = null;
    target.restoreRow = null;
    target.transferRow = null;

    // Removing the listeners drops the anonymous classes, which captured target at construction
    // and would otherwise keep the fragment reachable from its views.
    dynamicWaterRowView.setOnClickListener(null);
    dynamicWaterRowView = null;
    rotationLockRowView.setOnClickListener(null);
    rotationLockRowView = null;
    appRatingRowView.setOnClickListener(null);
    appRatingRowView = null;
    unitsRowView.setOnClickListener(null);
    unitsRowView = null;
    drinkwareRowView.setOnClickListener(null);
    drinkwareRowView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    aboutAppRowView.setOnClickListener(null);
    aboutAppRowView = null;
    aboutDeveloperRowView.setOnClickListener(null);
    aboutDeveloperRowView = null;
    aboutCharityRowView.setOnClickListener(null);
    aboutCharityRowView = null;
    donateRowView.setOnClickListener(null);
    donateRowView = null;

    // The superclass unbinds last, the reverse of the constructor where it bound first.
    super.unbind();
  }
}
