/*
 * Builds an AChartEngine renderer for one line series on the statistics chart, taking its colors,
 * line width and label size from resources bound through ButterKnife. The constructor binds first,
 * then sets axis colors, text sizes and margins, label visibility and zoom, and adds the line
 * series last. A single color serves axes, labels and grid.
 */
package com.braneren.hydro.renderers;

import android.graphics.Paint;
import android.view.View;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.braneren.hydro.R;

import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class StatisticsChartRenderer extends XYMultipleSeriesRenderer {

    @BindColor(R.color.white)
    int backgroundColor;

    @BindColor(R.color.chart_blue)
    int seriesColor;

    @BindDimen(R.dimen.statistics_chart_line_width)
    int seriesLineWidth;

    @BindColor(R.color.chart_grid)
    int axesColor;

    @BindDimen(R.dimen.chart_label_size)
    int fontSize;

    public StatisticsChartRenderer(View rootView) {
        super();

        ButterKnife.bind(this, rootView);

        applyAxisColors();
        configureTextAndMargins();
        configureLabelVisibility();
        enableZoomAndPan();

        setShowGrid(true);
        addLineSeries();
    }

    /**
     * Public, so a caller can append more line series with the same style; each call adds one
     * renderer.
     */
    public void addLineSeries() {

        XYSeriesRenderer lineSeries = new XYSeriesRenderer();

        lineSeries.setColor(seriesColor);
        lineSeries.setFillPoints(false);
        lineSeries.setDisplayChartValues(false);
        lineSeries.setLineWidth(seriesLineWidth);

        addSeriesRenderer(lineSeries);
    }

    private void applyAxisColors() {

        setShowGridY(true);
        setShowGridX(false);

        setAxesColor(axesColor);
        setLabelsColor(axesColor);
        setXLabelsColor(axesColor);
        setYLabelsColor(0, axesColor);
        setGridColor(axesColor);

        setBackgroundColor(backgroundColor);
        setMarginsColor(backgroundColor);
        // The background color is stored but not painted, because applying it is turned off.
        setApplyBackgroundColor(false);
    }

    private void enableZoomAndPan() {

        setZoomEnabled(true);
        // Zoom and pan both act along X only, which keeps the Y range fixed.
        setZoomEnabled(true, false);
        setPanEnabled(true);
        setPanEnabled(true, false);
    }

    private void configureLabelVisibility() {

        setShowLabels(true);
        setShowLegend(false);
    }

    private void configureTextAndMargins() {

        setLabelsTextSize(fontSize);
        setAxisTitleTextSize(fontSize);
        setChartTitleTextSize(fontSize);
        setLegendTextSize(fontSize);

        setXLabels(0);
        setYLabels(10);
        setYLabelsAlign(Paint.Align.RIGHT);
        setYLabelsAlign(Paint.Align.RIGHT);
        setYLabelsVerticalPadding(-fontSize / 3f);
        setYLabelsHorizontalPadding(5f);

        // With fontSize 20 the left margin grows by 25 to fit the Y labels; top and bottom become
        // 0 and right is kept.
        int[] mPadding = getMargins();
        mPadding[0] = 0;
        mPadding[1] = (int) (mPadding[1] + fontSize * 1.25);
        mPadding[2] = 0;

        setMargins(mPadding);
        // Marks the chart as sitting inside a scrolling container.
        setInScroll(true);
    }
}
