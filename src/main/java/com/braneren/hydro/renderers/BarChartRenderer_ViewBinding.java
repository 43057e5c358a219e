/*
 * Fills a BarChartRenderer's bound fields from resources: seven colors resolved through
 * ContextCompat and the label size in whole pixels. The View constructor only borrows the view's
 * Context, so no view is held and unbind has nothing to release.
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

public class BarChartRenderer_ViewBinding implements Unbinder {
    @Deprecated
    @UiThread
    public BarChartRenderer_ViewBinding(BarChartRenderer target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public BarChartRenderer_ViewBinding(BarChartRenderer target, Context context) {
        Resources res = context.getResources();
        target.waterColor = ContextCompat.getColor(context, R.color.chart_water);
        target.goalColor = ContextCompat.getColor(context, R.color.chart_goal);
        target.labelColor = ContextCompat.getColor(context, R.color.chart_text);
        target.gridColor = ContextCompat.getColor(context, R.color.chart_grid);
        target.backgroundColor = ContextCompat.getColor(context, R.color.background);
        target.waterSeriesColor = ContextCompat.getColor(context, R.color.chart_water);
        target.goalSeriesColor = ContextCompat.getColor(context, R.color.chart_goal);
        // getDimensionPixelSize rounds the dimension to an int pixel count, which matches the int
        // fontSize field.
        target.fontSize = res.getDimensionPixelSize(R.dimen.chart_label_size);
    }

    @CallSuper
    @Override
    public void unbind() {
    }
}
