/*
 * Binds MenuActivity's drawer, sync subtitle label and header view from its layout, and routes
 * clicks from eight menu views to the activity through ButterKnife debounced listeners. Every
 * lookup is required and throws if its id is absent, so the layout must already be in place. The
 * superclass binding runs first, so base activity views are bound before these. unbind clears the
 * activity fields, then detaches listeners, then hands off to the superclass, and it can be called
 * only once.
 */
package com.braneren.hydro.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class MenuActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held so unbind can clear the activity's bound fields; it is set to null on the first unbind,
   * which marks the binding as spent.
   */
  private MenuActivity target;

  /**
   * Each clickable view is kept so that unbind can detach its listener.
   */
  private View viewMenuAlerts;

  private View viewMenuGoalCalculator;

  private View viewMenuCharts;

  private View viewMenuStatistics;

  private View viewMenuSettings;

  private View viewMenuSync;

  private View viewMenuMain;

  private View viewMenuButtonList;

  @UiThread
  public MenuActivity_ViewBinding(MenuActivity target) {
    // Binds against the window's decor view, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MenuActivity_ViewBinding(final MenuActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.menu = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'menu'", DrawerLayout.class);
    target.syncSubtitleLabel = Utils.findRequiredViewAsType(source, R.id.menu_sync_subtitle, "field 'syncSubtitleLabel'", TextView.class);
    target.menuStatusBarHeader = Utils.findRequiredView(source, R.id.menu_page_header, "field 'menuStatusBarHeader'");
    view = Utils.findRequiredView(source, R.id.menu_main, "method 'mainButtonPressed'");
    viewMenuMain = view;
    // The debouncing listener drops repeat clicks that arrive before the main thread re-enables
    // clicking, so a fast double tap calls mainButtonPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mainButtonPressed(p0);
      }
    });
    // Six menu entries share menuButtonPressed, which receives the clicked view; its id is what
    // tells the entries apart.
    view = Utils.findRequiredView(source, R.id.menu_alerts, "method 'menuButtonPressed'");
    viewMenuAlerts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuButtonPressed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_goal_calculator, "method 'menuButtonPressed'");
    viewMenuGoalCalculator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuButtonPressed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_charts, "method 'menuButtonPressed'");
    viewMenuCharts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuButtonPressed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_statistics, "method 'menuButtonPressed'");
    viewMenuStatistics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuButtonPressed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_settings, "method 'menuButtonPressed'");
    viewMenuSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuButtonPressed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_sync, "method 'menuButtonPressed'");
    viewMenuSync = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuButtonPressed(p0);
      }
    });
    // Unlike the other entries, this one calls openMenu with no view argument.
    view = Utils.findRequiredView(source, R.id.menu_button_list, "method 'openMenu'");
    viewMenuButtonList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMenu();
      }
    });
    // Resolved once from a color resource using the source view's context; it is a value, not a
    // bound view, so unbind leaves it alone.
    target.scrimColor = ContextCompat.getColor(source.getContext(), R.color.menu_scrim);
  }

  @Override
  public void unbind() {
    MenuActivity target = this.target;
    // A second unbind fails fast instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menu = null;
    target.syncSubtitleLabel = null;
    target.menuStatusBarHeader = null;

    // Removing each listener drops the anonymous class's reference to the activity, so the views
    // no longer keep it alive.
    viewMenuMain.setOnClickListener(null);
    viewMenuMain = null;
    viewMenuAlerts.setOnClickListener(null);
    viewMenuAlerts = null;
    viewMenuGoalCalculator.setOnClickListener(null);
    viewMenuGoalCalculator = null;
    viewMenuCharts.setOnClickListener(null);
    viewMenuCharts = null;
    viewMenuStatistics.setOnClickListener(null);
    viewMenuStatistics = null;
    viewMenuSettings.setOnClickListener(null);
    viewMenuSettings = null;
    viewMenuSync.setOnClickListener(null);
    viewMenuSync = null;
    viewMenuButtonList.setOnClickListener(null);
    viewMenuButtonList = null;

    // The base class is cleared last, mirroring the constructor, which bound it first.
    super.unbind();
  }
}
