/*
 * Binds the required tab layout and chart view pager onto a ChartsFragment after the base binding.
 * unbind clears both fields, then hands over to the base binding. A layout missing either view
 * makes binding throw, and a second unbind throws as well.
 */
package com.braneren.hydro.ui.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.hydro.R;
import com.braneren.hydro.ui.views.ChartViewPager;
import com.google.android.material.tabs.TabLayout;

public class ChartsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ChartsFragment target;

  @UiThread
  public ChartsFragment_ViewBinding(ChartsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.charts_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.charts_view_pager, "field 'viewPager'", ChartViewPager.class);
  }

  @Override
  public void unbind() {
    ChartsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    super.unbind();
  }
}
