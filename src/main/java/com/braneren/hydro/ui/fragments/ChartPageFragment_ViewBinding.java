/*
 * Binds the chart page's legend, chart container and filter picker onto a ChartPageFragment, after
 * the base binding has handled the header and back button. All three views are required, so a
 * layout missing any of them makes binding throw. unbind clears these fields, then lets the base
 * binding clear its own views.
 */
package com.braneren.hydro.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.hydro.R;
import com.wefika.horizontalpicker.HorizontalPicker;

public class ChartPageFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ChartPageFragment target;

  @UiThread
  public ChartPageFragment_ViewBinding(ChartPageFragment target, View source) {
    super(target, source);

    this.target = target;

    target.legendView = Utils.findRequiredViewAsType(source, R.id.chart_legend, "field 'legendView'", LinearLayout.class);
    target.chartContainer = Utils.findRequiredViewAsType(source, R.id.chart_container, "field 'chartContainer'", RelativeLayout.class);
    target.filterPicker = Utils.findRequiredViewAsType(source, R.id.chart_filter_picker, "field 'filterPicker'", HorizontalPicker.class);
  }

  @Override
  public void unbind() {
    ChartPageFragment target = this.target;
    // A second unbind throws rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.legendView = null;
    target.chartContainer = null;
    target.filterPicker = null;

    super.unbind();
  }
}
