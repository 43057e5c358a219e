/*
 * Looks up the statistics fragment's eight views in the inflated layout and assigns them to its
 * fields, then clears them again on unbind. The superclass binds its own views first in the
 * constructor and is unbound last. Each required lookup throws if the id is missing or the view
 * has the wrong type, so a layout without one of these ids fails when binding rather than later.
 */
package com.braneren.hydro.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.braneren.hydro.R;
import com.wefika.horizontalpicker.HorizontalPicker;
import com.braneren.hydro.ui.views.StatisticsWeeklyRow;

public class StatisticsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private StatisticsFragment target;

  @UiThread
  public StatisticsFragment_ViewBinding(StatisticsFragment target, View source) {
    super(target, source);
    // The target is kept so that unbind can null the same fields.
    this.target = target;

    target.entryCountField = Utils.findRequiredViewAsType(source, R.id.field_entry_count, "field 'entryCountField'", TextView.class);
    target.waterTotalLabel = Utils.findRequiredViewAsType(source, R.id.label_water_total, "field 'waterTotalLabel'", TextView.class);
    target.waterTotalField = Utils.findRequiredViewAsType(source, R.id.field_water_total, "field 'waterTotalField'", TextView.class);
    target.filterPicker = Utils.findRequiredViewAsType(source, R.id.filter_picker, "field 'filterPicker'", HorizontalPicker.class);
    target.hourlyStatisticsTable = Utils.findRequiredViewAsType(source, R.id.table_hourly_statistics, "field 'hourlyStatisticsTable'", TableLayout.class);
    target.weekdayBarsRow = Utils.findRequiredViewAsType(source, R.id.row_weekly_statistics, "field 'weekdayBarsRow'", StatisticsWeeklyRow.class);
    target.chartContainer = Utils.findRequiredViewAsType(source, R.id.graph_container, "field 'chartContainer'", LinearLayout.class);
    // The empty-chart placeholder only needs to be a View, so no type check is applied.
    target.chartEmptyView = Utils.findRequiredView(source, R.id.chart_empty_view, "field 'chartEmptyView'");
  }

  @Override
  public void unbind() {
    StatisticsFragment target = this.target;
    // Unbind clears the target below, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.entryCountField = null;
    target.waterTotalLabel = null;
    target.waterTotalField = null;
    target.filterPicker = null;
    target.hourlyStatisticsTable = null;
    target.weekdayBarsRow = null;
    target.chartContainer = null;
    target.chartEmptyView = null;

    super.unbind();
  }
}
