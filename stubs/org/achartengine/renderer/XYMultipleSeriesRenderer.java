/*
 * A stand-in of achartengine's org.achartengine.renderer.XYMultipleSeriesRenderer (the library is not served by Maven
 * Central): keeps the chart settings, x text labels and series renderers the app gives it, including the month/year
 * label rows and the y-label horizontal padding of the modified copy the app used. GraphicalView draws from the getters.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds the settings as plain fields for GraphicalView to read through the getters. The scale
 * argument of the y-label colour and alignment methods is ignored, so every scale shares one
 * value, whereas achartengine keeps one per scale. The zoom flags, legend, fit-legend, in-scroll,
 * x-label count, labels colour, and title and legend text sizes are only stored. They have no
 * getter here, so nothing draws from them. The label getters return copies made under the lock.
 */
public class XYMultipleSeriesRenderer {
    private final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<>();
    private final Map<Double, String> xTextLabels = new TreeMap<>();
    private final Map<Double, String> monthTextLabels = new TreeMap<>();
    private final Map<Double, String> yearTextLabels = new TreeMap<>();
    private int axesColor = Color.LTGRAY, labelsColor = Color.LTGRAY, xLabelsColor = Color.LTGRAY;
    private int yLabelsColor = Color.LTGRAY, gridColor = Color.argb(75, 200, 200, 200);
    private int backgroundColor = Color.BLACK, marginsColor = Color.TRANSPARENT;
    private boolean applyBackgroundColor;
    private boolean zoomEnabled = true, zoomXEnabled = true, zoomYEnabled = true;
    private boolean panEnabled = true, panXEnabled = true, panYEnabled = true;
    private boolean showLabels = true, showLegend = true, fitLegend, showGridX, showGridY, inScroll;
    private int xLabels = 5, yLabels = 5;
    private float labelsTextSize = 10, axisTitleTextSize = 12, chartTitleTextSize = 15, legendTextSize = 12;
    private double barSpacing;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;
    private float yLabelsVerticalPadding = 2, yLabelsHorizontalPadding;
    private int[] margins = {20, 30, 10, 20};
    private double minX, maxX, minY, maxY;
    private double[] panLimits;

    public void setAxesColor(int color) { axesColor = color; }
    public int getAxesColor() { return axesColor; }
    public void setLabelsColor(int color) { labelsColor = color; }
    public void setXLabelsColor(int color) { xLabelsColor = color; }
    public int getXLabelsColor() { return xLabelsColor; }
    public void setYLabelsColor(int scale, int color) { yLabelsColor = color; }
    public int getYLabelsColor(int scale) { return yLabelsColor; }
    public void setGridColor(int color) { gridColor = color; }
    public int getGridColor() { return gridColor; }
    public void setBackgroundColor(int color) { backgroundColor = color; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setMarginsColor(int color) { marginsColor = color; }
    public int getMarginsColor() { return marginsColor; }
    public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }
    public boolean isApplyBackgroundColor() { return applyBackgroundColor; }

    public void setZoomEnabled(boolean enabled) { zoomEnabled = enabled; }
    public void setZoomEnabled(boolean enabledX, boolean enabledY) { zoomXEnabled = enabledX; zoomYEnabled = enabledY; }
    public void setPanEnabled(boolean enabled) { panEnabled = enabled; }
    public void setPanEnabled(boolean enabledX, boolean enabledY) { panXEnabled = enabledX; panYEnabled = enabledY; }
    public boolean isPanXEnabled() { return panEnabled && panXEnabled; }

    public void setShowLabels(boolean show) { showLabels = show; }
    public boolean isShowLabels() { return showLabels; }
    public void setShowLegend(boolean show) { showLegend = show; }
    public void setFitLegend(boolean fit) { fitLegend = fit; }
    public void setShowGrid(boolean show) { showGridX = show; showGridY = show; }
    public void setShowGridX(boolean show) { showGridX = show; }
    public boolean isShowGridX() { return showGridX; }
    public void setShowGridY(boolean show) { showGridY = show; }
    public boolean isShowGridY() { return showGridY; }
    public void setXLabels(int count) { xLabels = count; }
    public void setYLabels(int count) { yLabels = count; }
    public int getYLabels() { return yLabels; }

    public void setLabelsTextSize(float size) { labelsTextSize = size; }
    public float getLabelsTextSize() { return labelsTextSize; }
    public void setAxisTitleTextSize(float size) { axisTitleTextSize = size; }
    public void setChartTitleTextSize(float size) { chartTitleTextSize = size; }
    public void setLegendTextSize(float size) { legendTextSize = size; }

    public void setBarSpacing(double spacing) { barSpacing = spacing; }
    public double getBarSpacing() { return barSpacing; }
    public void setYLabelsAlign(Paint.Align align) { yLabelsAlign = align; }
    public Paint.Align getYLabelsAlign(int scale) { return yLabelsAlign; }
    public void setYLabelsVerticalPadding(float padding) { yLabelsVerticalPadding = padding; }
    public float getYLabelsVerticalPadding() { return yLabelsVerticalPadding; }
    public void setYLabelsHorizontalPadding(float padding) { yLabelsHorizontalPadding = padding; }
    public float getYLabelsHorizontalPadding() { return yLabelsHorizontalPadding; }

    /** Top, left, bottom, right; the live array. */
    public int[] getMargins() { return margins; }
    public void setMargins(int[] margins) { this.margins = margins; }
    public void setInScroll(boolean inScroll) { this.inScroll = inScroll; }

    /** minX, maxX, minY, maxY of the shown window. */
    public void setRange(double[] range) { minX = range[0]; maxX = range[1]; minY = range[2]; maxY = range[3]; }
    public double getXAxisMin() { return minX; }
    public double getXAxisMax() { return maxX; }
    public double getYAxisMin() { return minY; }
    public double getYAxisMax() { return maxY; }
    public void setPanLimits(double[] panLimits) { this.panLimits = panLimits; }
    public double[] getPanLimits() { return panLimits; }

    public synchronized void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }
    public synchronized void addMonthTextLabel(double x, String text) { monthTextLabels.put(x, text); }
    public synchronized void addYearTextLabel(double x, String text) { yearTextLabels.put(x, text); }
    /** Drops the x, month and year labels. */
    public synchronized void clearXTextLabels() { xTextLabels.clear(); monthTextLabels.clear(); yearTextLabels.clear(); }
    public synchronized Map<Double, String> getXTextLabels() { return new TreeMap<>(xTextLabels); }
    public synchronized Map<Double, String> getMonthTextLabels() { return new TreeMap<>(monthTextLabels); }
    public synchronized Map<Double, String> getYearTextLabels() { return new TreeMap<>(yearTextLabels); }

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) { seriesRenderers.add(renderer); }
    public int getSeriesRendererCount() { return seriesRenderers.size(); }
    public SimpleSeriesRenderer getSeriesRendererAt(int index) { return seriesRenderers.get(index); }
}
