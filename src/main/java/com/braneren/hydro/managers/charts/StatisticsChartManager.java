/*
 * Builds an AChartEngine line chart of hourly statistics and adds it to the graph_container layout
 * inside the given view. The constructor has to run its steps in order: it creates the renderer,
 * then the chart view, which needs the dataset and the renderer, then attaches the view, then adds
 * the hour labels. After that, callers only use updateChart. It replaces the series points,
 * rescales both axes and repaints the view that was built once in the constructor.
 */
package com.braneren.hydro.managers.charts;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;

import com.braneren.hydro.R;
import com.braneren.hydro.models.charts.ChartSeries;
import com.braneren.hydro.renderers.StatisticsChartRenderer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;

public class StatisticsChartManager {

    private final XYMultipleSeriesDataset dataset;
    private final ChartSeries series;
    private StatisticsChartRenderer renderer;
    private GraphicalView chartView;

    public StatisticsChartManager(View view) {
        this.series = new ChartSeries();
        this.dataset = new XYMultipleSeriesDataset(series);
        this.chartView = null;

        Context context = view.getContext();
        // The renderer must exist before createChartView hands it to the chart factory and before
        // addXAxisLabels adds labels to it.
        createRenderer(view);
        createChartView(context);
        attachChartView(view);
        addXAxisLabels(context);
    }

    private void attachChartView(View view) {
        LinearLayout layout = view.findViewById(R.id.graph_container);
        layout.addView(chartView);
    }

    private void createRenderer(View view) {
        renderer = new StatisticsChartRenderer(view);
    }

    private void createChartView(Context context) {
        chartView = ChartFactory.getLineChartView(context, dataset, renderer);
    }

    private void addXAxisLabels(Context context) {
        boolean is24HourFormat = DateFormat.is24HourFormat(context);
        // A 24-hour setting gives labels like "13", and a 12-hour setting gives wider labels like
        // "1 PM", so those are spaced twice as far apart.
        SimpleDateFormat dateFormat = new SimpleDateFormat(is24HourFormat ? "H" : "h a", Locale.getDefault());
        int xAxisSpacing = is24HourFormat ? 2 : 4;

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // With 24-hour labels this visits hours 1, 3, ..., 23, which is 12 labels; with 12-hour
        // labels it visits 1, 5, 9, 13, 17 and 21. Each label sits at the x value equal to its
        // hour.
        for(int hour = 1; hour < 24; hour += xAxisSpacing) {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            String label = dateFormat.format(calendar.getTime());
            renderer.addXTextLabel(hour, label);
        }
    }

    private void setChartRange(float maxY) {
        // The x axis runs from -1 to 25, which leaves a margin around the hours. The y axis runs
        // from 0 to 10% above the peak, so maxY 2000 gives a top of 2200.
        double[] ranges = new double[] { -1f, 25f, 0f, (float)(maxY * 1.1f) };
        // The pan limits match the visible range, so the user cannot scroll the chart beyond it.
        renderer.setPanLimits(ranges);
        renderer.setRange(ranges);
    }

    /**
     * Points are set before the range is recomputed and before the repaint, so the redraw shows
     * the new data at the new scale.
     */
    public void updateChart(float[] points, float maxY) {
        series.updatePoints(points);
        setChartRange(maxY);
        chartView.repaint();
    }
}
