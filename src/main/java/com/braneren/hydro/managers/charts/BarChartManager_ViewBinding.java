/*
 * Sets the chart manager's empty view from the given view tree and its label color from the tree's
 * context. unbind clears only the empty view and may run once.
 */
package com.braneren.hydro.managers.charts;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

public class BarChartManager_ViewBinding implements Unbinder {
  private BarChartManager target;

  @UiThread
  public BarChartManager_ViewBinding(BarChartManager target, View source) {
    this.target = target;

    // Throws, naming the field in the message, when the tree has no view with this id.
    target.emptyView = Utils.findRequiredView(source, R.id.chart_empty_view, "field 'emptyView'");

    Context context = source.getContext();
    target.waterLabelColor = ContextCompat.getColor(context, R.color.chart_water_label);
  }

  @Override
  @CallSuper
  public void unbind() {
    BarChartManager target = this.target;
    // target is nulled on the first call, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    
    this.target = null;

    target.emptyView = null;
  }
}
