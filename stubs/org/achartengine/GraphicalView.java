/*
 * A stand-in of achartengine's org.achartengine.GraphicalView (the library is not served by Maven Central): a View
 * that draws the dataset with the renderer's settings simply: background, y grid and labels, the series as bars
 * (stacked: each series from 0, later ones over earlier ones) or as a line, value labels, and the x, month and year
 * label rows. Horizontal drags pan the x window within the pan limits when x panning is on.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * Draws the chart itself on each onDraw. It first sizes the plot box from the margins, the widest
 * y label and the label rows, then draws the background, the y grid and labels, the series clipped
 * to the box, and the axes and x label rows. toX and toY map data values into that box from the
 * renderer's current range. Unlike the achartengine view, it draws no legend, chart title or axis
 * titles. Touch handling covers only horizontal panning: there is no pinch zoom and no vertical
 * pan. A drag writes a shifted x range back into the renderer, clamped to the pan limits when they
 * are set, and then redraws.
 */
public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final BarChart.Type barType;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat format = new DecimalFormat("0.##");
    private float left, top, right, bottom;
    private float lastTouchX;

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, BarChart.Type barType) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.barType = barType;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    /** Redraws after the data or the renderer changed; safe from any thread. */
    public void repaint() {
        postInvalidate();
    }

    private float toX(double x) {
        double span = renderer.getXAxisMax() - renderer.getXAxisMin();
        return (float) (left + (x - renderer.getXAxisMin()) / (span == 0 ? 1 : span) * (right - left));
    }

    private float toY(double y) {
        double span = renderer.getYAxisMax() - renderer.getYAxisMin();
        return (float) (bottom - (y - renderer.getYAxisMin()) / (span <= 0 ? 1 : span) * (bottom - top));
    }

    /** Draws the labels in the window; with carry, the label in force before it goes on its first whole x. */
    private void drawLabelRow(Canvas canvas, Map<Double, String> labels, int row, boolean carry) {
        float y = bottom + renderer.getLabelsTextSize() * 1.2f * (row + 1);
        double firstX = Math.ceil(renderer.getXAxisMin());
        String inForce = null;
        paint.setTextAlign(Paint.Align.CENTER);
        for (Map.Entry<Double, String> label : labels.entrySet()) {
            double x = label.getKey();
            if (x < firstX) {
                inForce = label.getValue();
            } else if (x <= renderer.getXAxisMax()) {
                canvas.drawText(label.getValue(), toX(x), y, paint);
            }
        }
        if (carry && inForce != null && !labels.containsKey(firstX)) {
            canvas.drawText(inForce, toX(firstX), y, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] margins = renderer.getMargins();
        float textSize = renderer.getLabelsTextSize();
        Map<Double, String> xLabels = renderer.getXTextLabels();
        Map<Double, String> monthLabels = renderer.getMonthTextLabels();
        Map<Double, String> yearLabels = renderer.getYearTextLabels();
        int rows = 1 + (monthLabels.isEmpty() ? 0 : 1) + (yearLabels.isEmpty() ? 0 : 1);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);

        // Y labels at a round step (1, 2 or 5 times a power of ten), about as many as asked for;
        // the left margin grows to fit the widest.
        double minY = renderer.getYAxisMin(), spanY = renderer.getYAxisMax() - minY;
        double rawStep = (spanY > 0 ? spanY : 1) / Math.max(1, renderer.getYLabels());
        double stepY = Math.pow(10, Math.floor(Math.log10(rawStep)));
        stepY *= rawStep <= stepY ? 1 : rawStep <= 2 * stepY ? 2 : rawStep <= 5 * stepY ? 5 : 10;
        float widest = 0;
        for (double y = Math.ceil(minY / stepY) * stepY; y <= minY + spanY + stepY / 1000; y += stepY) {
            widest = Math.max(widest, paint.measureText(format.format(y)));
        }
        left = Math.max(margins[1], renderer.isShowLabels() ? widest + renderer.getYLabelsHorizontalPadding() + textSize / 4 : 0);
        top = margins[0] + textSize / 2;
        right = getWidth() - margins[3];
        bottom = getHeight() - margins[2] - rows * textSize * 1.2f - textSize / 2;

        if (renderer.isApplyBackgroundColor()) {
            canvas.drawColor(renderer.getMarginsColor());
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // Y grid and labels, from the bottom of the window to its top.
        paint.setTextAlign(renderer.getYLabelsAlign(0));
        for (double value = Math.ceil(minY / stepY) * stepY; value <= minY + spanY + stepY / 1000; value += stepY) {
            float y = toY(value);
            if (renderer.isShowGridY()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(left, y, right, y, paint);
            }
            if (renderer.isShowLabels()) {
                paint.setColor(renderer.getYLabelsColor(0));
                canvas.drawText(format.format(value), left - renderer.getYLabelsHorizontalPadding(),
                        y - renderer.getYLabelsVerticalPadding(), paint);
            }
        }
        if (renderer.isShowGridX()) {
            paint.setColor(renderer.getGridColor());
            for (double x : xLabels.keySet()) {
                canvas.drawLine(toX(x), top, toX(x), bottom, paint);
            }
        }

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        double unit = toX(1) - toX(0);
        float halfBar = (float) (unit / (1 + renderer.getBarSpacing()) / 2);
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            SimpleSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
            paint.setColor(seriesRenderer.getColor());
            Path line = new Path();
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = toX(series.getX(i)), y = toY(series.getY(i));
                if (barType != null) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(x - halfBar, y, x + halfBar, toY(Math.max(0, minY)), paint);
                } else if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
                if (seriesRenderer.isDisplayChartValues() && series.getY(i) != 0) {
                    paint.setTextSize(seriesRenderer.getChartValuesTextSize());
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(format.format(series.getY(i)), x, y - textSize / 4, paint);
                    paint.setTextSize(textSize);
                }
            }
            if (barType == null) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(seriesRenderer instanceof XYSeriesRenderer ? ((XYSeriesRenderer) seriesRenderer).getLineWidth() : 1);
                canvas.drawPath(line, paint);
                paint.setStyle(Paint.Style.FILL);
            }
        }
        canvas.restore();

        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
        if (renderer.isShowLabels()) {
            paint.setColor(renderer.getXLabelsColor());
            drawLabelRow(canvas, xLabels, 0, false);
            drawLabelRow(canvas, monthLabels, 1, true);
            drawLabelRow(canvas, yearLabels, monthLabels.isEmpty() ? 1 : 2, true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!renderer.isPanXEnabled() || right <= left) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            double minX = renderer.getXAxisMin(), maxX = renderer.getXAxisMax();
            double shift = (lastTouchX - event.getX()) / (right - left) * (maxX - minX);
            double[] limits = renderer.getPanLimits();
            if (limits != null) {
                shift = Math.max(limits[0] - minX, Math.min(limits[1] - maxX, shift));
            }
            renderer.setRange(new double[]{minX + shift, maxX + shift, renderer.getYAxisMin(), renderer.getYAxisMax()});
            invalidate();
        }
        lastTouchX = event.getX();
        return true;
    }
}
