/*
 * Wires the alerts screen's views and click handlers onto an AlertsFragment, on top of the base
 * binding that handles the page header and back button. The constructor finds each required view
 * in the inflated layout and assigns it to a fragment field. It also attaches debounced click
 * listeners that forward to fragment methods. The four clickable views are kept in fields so that
 * unbind can detach their listeners. unbind clears the fragment's fields, then hands over to the
 * base unbind. Each binding can be unbound only once.
 */
package com.braneren.hydro.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;
import com.braneren.hydro.ui.views.RobotoTextView;

public class AlertsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AlertsFragment target;

  private View toggleAlertsView;

  private View settingsView;

  private View menuView;

  private View addAlertView;

  @UiThread
  public AlertsFragment_ViewBinding(final AlertsFragment target, View source) {
    // The base binding runs first, so the header and back button are bound before the
    // alert-specific views.
    super(target, source);

    this.target = target;

    View view;
    target.alertsOverlay = Utils.findRequiredView(source, R.id.alerts_overlay, "field 'alertsOverlay'");
    target.alertsWrapper = Utils.findRequiredView(source, R.id.alerts_wrapper, "field 'alertsWrapper'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.alert_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.listEmptyView = Utils.findRequiredViewAsType(source, R.id.alert_view_empty, "field 'listEmptyView'", RobotoTextView.class);
    // This view is both a field and a click target, so it is looked up once and then cast.
    // findRequiredView throws if the layout lacks the id, which makes a wrong layout fail at bind
    // time instead of later.
    view = Utils.findRequiredView(source, R.id.button_toggle_alerts, "field 'alertsToggle' and method 'toggleAlertView'");
    target.alertsToggle = Utils.castView(view, R.id.button_toggle_alerts, "field 'alertsToggle'", ImageView.class);
    toggleAlertsView = view;
    // DebouncingOnClickListener ignores clicks that follow the previous one too closely, so a
    // quick double tap calls toggleAlertView once and does not toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toggleAlertView();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_settings, "field 'settingsButton' and method 'displayAlertSettingsFragment'");
    target.settingsButton = Utils.castView(view, R.id.button_settings, "field 'settingsButton'", ImageView.class);
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.displayAlertSettingsFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_menu, "field 'menuButton' and method 'showPopup'");
    target.menuButton = Utils.castView(view, R.id.button_menu, "field 'menuButton'", ImageView.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showPopup();
      }
    });
    // The add button is only a click target and has no matching fragment field, so only the view
    // is stored for unbinding.
    view = Utils.findRequiredView(source, R.id.add_alert_button, "method 'displayNewAlertDialog'");
    addAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.displayNewAlertDialog();
      }
    });
  }

  @Override
  public void unbind() {
    AlertsFragment target = this.target;
    // A second unbind fails loudly rather than silently clearing fields that belong to a newer
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alertsOverlay = null;
    target.alertsWrapper = null;
    target.recyclerView = null;
    target.listEmptyView = null;
    target.alertsToggle = null;
    target.settingsButton = null;
    target.menuButton = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the fragment.
    toggleAlertsView.setOnClickListener(null);
    toggleAlertsView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    menuView.setOnClickListener(null);
    menuView = null;
    addAlertView.setOnClickListener(null);
    addAlertView = null;

    // The base unbind comes last and clears the header field and the back button listener.
    super.unbind();
  }
}
