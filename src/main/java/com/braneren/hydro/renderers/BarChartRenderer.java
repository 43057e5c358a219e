/*
 * Builds an AChartEngine bar chart renderer whose colors and font size come from resources bound
 * through ButterKnife. The constructor binds those fields first, then styles axes, margins, labels
 * and panning, and adds the series renderers last. Mode 0 adds a goal series before the water
 * series and reserves extra bottom margin; any other mode draws water alone.
 */
package com.braneren.hydro.renderers;

import android.graphics.Paint;
import android.view.View;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.braneren.hydro.R;

import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BarChartRenderer extends XYMultipleSeriesRenderer {

    @BindColor(R.color.background)
    int backgroundColor;

    @BindColor(R.color.chart_water)
    int waterSeriesColor;
    @BindColor(R.color.chart_goal)
    int goalSeriesColor;

    @BindColor(R.color.chart_text)
    int labelColor;
    @BindColor(R.color.chart_goal)
    int goalColor;
    @BindColor(R.color.chart_water)
    int waterColor;
    @BindColor(R.color.chart_grid)
    int gridColor;

    @BindDimen(R.dimen.chart_label_size)
    int fontSize;

    public BarChartRenderer(View rootView, int mode) {
        super();

        // Binding must run before the configure calls, because they read the bound fields, which
        // would otherwise still be 0.
        ButterKnife.bind(this, rootView);

        applyChartColors();

        configureLayout(mode);
        configureLabelsAndGrid();

        configureZoomAndPan();

        addChartSeries(mode);
    }

    private void addChartSeries(int mode) {

        if (mode == 0) {

            // Renderer order must line up with the dataset's series: in mode 0 goal is index 0 and
            // water index 1.
            addSeriesWithColor(goalSeriesColor);
        }

        addSeriesWithColor(waterSeriesColor);
    }

    private void addSeriesWithColor(int color) {

        SimpleSeriesRenderer series = new XYSeriesRenderer();

        series.setColor(color);
        series.setDisplayChartValues(true);
        series.setChartValuesTextSize(fontSize);

        addSeriesRenderer(series);
    }

    private void applyChartColors() {

        setAxesColor(labelColor);
        setLabelsColor(labelColor);
        setXLabelsColor(labelColor);
        setYLabelsColor(0, labelColor);
        setGridColor(gridColor);
        setBackgroundColor(backgroundColor);
        setMarginsColor(backgroundColor);
        setApplyBackgroundColor(true);
    }

    private void configureZoomAndPan() {

        // Zoom is off on both axes and pan works along X only.
        setZoomEnabled(false);
        setZoomEnabled(false, false);
        setPanEnabled(true);
        setPanEnabled(true, false);
    }

    private void configureLabelsAndGrid() {

        setShowLabels(true);
        setShowLegend(false);
        setFitLegend(true);
        setShowGrid(true);
        // No automatic X labels are drawn.
        setXLabels(0);
    }

    private void configureLayout(int mode) {

        setBarSpacing(0.25);
        setLabelsTextSize(fontSize);
        setAxisTitleTextSize(fontSize);
        setChartTitleTextSize(fontSize);
        setLegendTextSize(fontSize);
        setYLabels(10);
        setYLabelsAlign(Paint.Align.RIGHT);
        setYLabelsVerticalPadding(-fontSize / 3f);
        setYLabelsHorizontalPadding(5f);

        // Margins run top, left, bottom, right. With fontSize 20 the left margin grows by 25 for
        // the right-aligned Y labels and, in mode 0, the bottom grows by 20; top and right become
        // 0.
        int[] mPadding = getMargins();
        mPadding[0] = 0;
        mPadding[1] = (int) (mPadding[1] + fontSize * 1.25);

        if (mode == 0) {

            mPadding[2] += fontSize;
        }

        mPadding[3] = 0;

        setMargins(mPadding);
    }
}
