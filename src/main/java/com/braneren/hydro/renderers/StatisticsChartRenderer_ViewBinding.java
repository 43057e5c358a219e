/*
 * Fills a StatisticsChartRenderer's bound fields from resources: three colors through
 * ContextCompat, plus the label size and line width in whole pixels. The View constructor only
 * uses the view's Context, and unbind has nothing to release because only values are copied.
 */
package com.braneren.hydro.renderers;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.braneren.hydro.R;

public class StatisticsChartRenderer_ViewBinding implements Unbinder {
    @Deprecated
    @UiThread
    public StatisticsChartRenderer_ViewBinding(StatisticsChartRenderer target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public StatisticsChartRenderer_ViewBinding(StatisticsChartRenderer target, Context context) {
        Resources res = context.getResources();
        target.axesColor = ContextCompat.getColor(context, R.color.chart_grid);
        target.backgroundColor = ContextCompat.getColor(context, R.color.white);
        target.seriesColor = ContextCompat.getColor(context, R.color.chart_blue);
        target.fontSize = res.getDimensionPixelSize(R.dimen.chart_label_size);
        // The line width is rounded to whole pixels, matching the int field later passed to
        // setLineWidth.
        target.seriesLineWidth = res.getDimensionPixelSize(R.dimen.statistics_chart_line_width);
    }

    @CallSuper
    @Override
    public void unbind() {
    }
}
