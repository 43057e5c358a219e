package com.braneren.hydro.managers.charts;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.braneren.hydro.R;
import com.braneren.hydro.database.Database;
import com.braneren.hydro.database.DatabaseCharts;
import com.braneren.hydro.models.ChartDate;
import com.braneren.hydro.models.UserValues;
import com.braneren.hydro.models.charts.ChartRange;
import com.braneren.hydro.models.charts.ChartSeries;
import com.braneren.hydro.renderers.BarChartRenderer;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.toolkits.HashCursor;
import com.braneren.hydro.toolkits.Toolkit;
import com.braneren.hydro.toolkits.UiToolkit;
import com.braneren.hydro.toolkits.UnitToolkit;

import java.util.Calendar;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;

/**
 * Displays historical water consumption data for various ranges using a bar chart.
 */
public class BarChartManager {
    //region Constructors
    public BarChartManager(int rangeType, RelativeLayout containerView) {
        // Fields must be bound before anything else. The series must exist before the chart view
        // is built on the dataset.
        ButterKnife.bind(this, containerView);
        this.rangeType = rangeType;

        useMilliliters = UserValues.isMl();
        initSeries();
        createRenderer(containerView);
        addChartView(containerView);
    }
    //endregion

    //region Fields [Private]
    private final XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Last labelled year and month; null makes the next point get a label.
     */
    private Long lastYear = null;
    private Long lastMonth = null;
    /**
     * Null means no point has been added yet.
     */
    private Double minX = null;
    private Double maxX = null;
    private double maxY = 0;
    private GraphicalView chartView;
    private ChartSeries mainSeries;
    private ChartSeries secondarySeries;
    private BarChartRenderer renderer;
    private final int rangeType;
    private boolean useMilliliters;
    @BindView(R.id.chart_empty_view) View emptyView;
    @BindColor(R.color.chart_water_label) int waterLabelColor;
    //endregion

    //region Getters & Setters
    private void updateEmptyView(HashCursor chartData) {
        UiToolkit.setVisible(emptyView, chartData.isEmpty());
    }

    /**
     * Sets the visible x range (at most 7 points before the last one, plus padding) and the pan limits.
     */
    private void updateRange() {
        if (minX == null || maxX == null) {
            minX = 0d;
            maxX = 0d;
        }

        //Set zoom range.
        int maxXLabels = 7;
        // Example: minX 0 and maxX 30 give minXLabel 23, a zoom range of 22..31 and pan limits of
        // -2..32. With maxX 4 every point fits and minXLabel is 0.
        double minXLabel = maxX - Math.min(maxX - minX, maxXLabels);
        double padding = 1;
        double panMarginX = 1;
        double minPadding = -(panMarginX * 2);
        double panMarginY = 1.15f; //Extra room above the highest value.
        // The y range always starts at 0 and reaches 15 percent above the highest value.
        double[] range = new double[]{minXLabel - padding, maxX + padding, 0, maxY * panMarginY};
        renderer.setRange(range);

        //Set pan range.
        double[] panRange = new double[]{minX + minPadding, maxX - minPadding, 0, maxY * panMarginY};
        renderer.setPanLimits(panRange);
    }
    //endregion

    //region Helper Methods

    /**
     * Add a drink amount for every day in the range (from the range start date to today).
     * Add zero values if no drinks were recorded for a particular date, along with the goal for each day.
     */
    private void loadDailyData(HashCursor chartData, ChartRange filterRange) {
        Calendar dateRange = filterRange.getRangeCalendar();
        long year = dateRange.get(Calendar.YEAR);
        long month = dateRange.get(Calendar.MONTH);
        long day = dateRange.get(Calendar.DAY_OF_MONTH);
        long lastDate = DateToolkit.getLongFormDate(Calendar.getInstance());

        //Set up goal manager.
        BarGoalManager goalManager = new BarGoalManager(filterRange);

        //Prepare first date.
        ChartDate chartDate = new ChartDate();
        chartDate = advanceToNextDate(chartData, chartDate);

        // Walks every day of the range while stepping the date-ordered entries in parallel.
        // Entries must come in ascending date order; one out of order is skipped.
        for (long i = 0; DateToolkit.getLongFormDate(dateRange) <= lastDate; i++) {
            // Calendar months count from 0, and ChartDate comparisons here are given month + 1.
            long oneBasedMonth = month + 1;

            //Skip any entries before the target date.
            while (null != chartDate && chartDate.isBeforeDay(year, oneBasedMonth, day)) {
                chartDate = advanceToNextDate(chartData, chartDate);
            }

            //Set value using the chartDate if it matches the target date, or 0 amount by default.
            double amountValue = 0; //Default value.

            if (null != chartDate && chartDate.matchesDay(year, oneBasedMonth, day)) {
                // Reads y from the row chartDate was just loaded from. Only the first entry for a
                // day is used; later ones for that day are skipped as earlier dates.
                amountValue = chartData.getPrimitiveDouble("y", 0);
                chartDate = advanceToNextDate(chartData, chartDate); //Get next entry.
            }

            //Add point to main series and points to secondary series (if daily chart).
            addMainPoint(i, amountValue);
            // goalManager receives the same month + 1, and only needs days in non-decreasing order.
            addSecondaryPoint(i, goalManager.getGoalForDay(year, oneBasedMonth, day));

            //Add labels, then move to the next day in range.
            addNumericXLabel(i, day);
            addMonthLabel(i, month);
            addYearLabel(i, year);
            dateRange.add(Calendar.DAY_OF_MONTH, 1);
            year = dateRange.get(Calendar.YEAR);
            month = dateRange.get(Calendar.MONTH);
            day = dateRange.get(Calendar.DAY_OF_MONTH);
        }

        goalManager.close();
    }

    private void loadData(HashCursor chartData, ChartRange filterRange) {
        // 0 is daily, 1 weekly, 2 monthly and 3 yearly; any other value loads no points.
        switch (rangeType) {
            case 0:
                loadDailyData(chartData, filterRange);
                break;
            case 1:
                loadWeeklyData(chartData, filterRange);
                break;
            case 2:
                loadMonthlyData(chartData, filterRange);
                break;
            case 3:
                loadYearlyData(chartData, filterRange);
                break;
            default:
                break;
        }
    }

    private void addMonthLabel(long index, Long month) {
        // A month label is added only where the month changes from the previous point.
        if (lastMonth == null || lastMonth.longValue() != month.longValue()) {
            String monthLabel = getMonthName(month);
            renderer.addMonthTextLabel(index, monthLabel);
        }

        lastMonth = month;
    }

    private void addYearLabel(long index, Long year) {
        if (lastYear == null || lastYear.longValue() != year.longValue()) {
            String yearLabel = Long.toString(year);
            renderer.addYearTextLabel(index, yearLabel);
        }

        lastYear = year;
    }

    private void addSecondaryPoint(long index, double yValue) {
        if (secondarySeries != null) {
            secondarySeries.addPoint(index, yValue);
            updateBounds(index, yValue);
        }
    }

    private void createSecondarySeries() {
        secondarySeries = new ChartSeries();
        secondarySeries.setValueLabelDisplayMode(2);
        dataset.addSeries(secondarySeries);
    }

    private void addNumericXLabel(long index, Long day) {
        String dayLabel = Long.toString(day);
        renderer.addXTextLabel(index, dayLabel);
    }

    /**
     * Add a drink amount for every month in the range (from the range start month to the current month).
     * Add zero values if no drinks were recorded for a particular month.
     */
    private void loadMonthlyData(HashCursor chartData, ChartRange filterRange) {
        Calendar dateRange = filterRange.getRangeCalendar();
        long year = dateRange.get(Calendar.YEAR);
        long month = dateRange.get(Calendar.MONTH);
        long lastDate = DateToolkit.getLongFormDate(Calendar.getInstance());

        //Prepare first date.
        ChartDate chartDate = new ChartDate();
        chartDate = advanceToNextDate(chartData, chartDate);

        for (long i = 0; DateToolkit.getLongFormDate(dateRange) <= lastDate; i++) {
            long oneBasedMonth = month + 1;

            //Skip any entries before the target month.
            while (chartDate != null && chartDate.isBeforeMonth(year, oneBasedMonth)) {
                chartDate = advanceToNextDate(chartData, chartDate);
            }

            //Set value using the chartDate if it matches the target date, or 0 amount by default.
            double amountValue = 0; //Default value.

            if (chartDate != null && chartDate.matchesMonth(year, oneBasedMonth)) {
                amountValue = chartData.getPrimitiveDouble("y", 0);
                chartDate = advanceToNextDate(chartData, chartDate); //Get next entry.
            }

            //Recalculate value, add point, add year label if needed, then move to next month.
            amountValue = convertUnits(amountValue);
            addMainPoint(i, amountValue);
            addMonthNameXLabel(i, month);
            addYearLabel(i, year);
            dateRange.add(Calendar.MONTH, 1);
            year = dateRange.get(Calendar.YEAR);
            month = dateRange.get(Calendar.MONTH);
        }
    }

    private void addMonthNameXLabel(long index, Long month) {
        String monthLabel = getMonthName(month);
        renderer.addXTextLabel(index, monthLabel);
    }

    /**
     * Boxed parameters keep these calls valid with long and double arguments.
     */
    private void addMainPoint(Long index, Double value) {
        mainSeries.addPoint(index, value);
        updateBounds(index, value);
    }

    private void createMainSeries() {
        mainSeries = new ChartSeries();
        mainSeries.setValueLabelDisplayMode(1);
        dataset.addSeries(mainSeries);
    }

    private void loadWeeklyData(HashCursor chartData, ChartRange filterRange) {
        //Add a point for every iso week from the start of the range to the current week.
        ChartDate maxDate = new ChartDate();

        //Get iso week and year number of start and last date.
        String inForm = filterRange.getFilterConditionArgument();
        // maxDate serves as scratch: the start week and year are copied out before it is
        // overwritten with the current date, and getLastWeekOfYear overwrites it again.
        loadDateFromQuery(inForm, maxDate);
        long startYear = maxDate.getYear();
        long startWeek = maxDate.getWeek();
        loadCurrentDate(maxDate);
        long endYear = maxDate.getYear();
        long endWeek = maxDate.getWeek();

        //Load chart entries for each week from the first week of the range to the current week.
        ChartDate chartDate = new ChartDate();
        chartDate = advanceToNextDate(chartData, chartDate);

        // After the first year the week restarts at 1. i advances only in the inner loop, so x
        // indexes run on without gaps across years.
        for (long i = 0; startYear <= endYear; startWeek = 1, startYear++) {
            //Last week of each earlier year, or the current week for the current year.
            long yearEndWeek = startYear < endYear ? getLastWeekOfYear(maxDate, startYear) : endWeek;

            for (long j = startWeek; j <= yearEndWeek; j++) {
                //Skip any entries before the target week.
                while (chartDate != null && chartDate.isBeforeWeek(startYear, j)) {
                    chartDate = advanceToNextDate(chartData, chartDate);
                }

                //Set value using the chartDate if it matches the target date, or 0 amount by default.
                double amountValue = 0; //Default value.

                if (chartDate != null && chartDate.matchesWeek(startYear, j)) {
                    amountValue = chartData.getPrimitiveDouble("y", 0);
                    chartDate = advanceToNextDate(chartData, chartDate); //Get next entry.
                }

                //Recalculate value, add point, add year label if needed.
                amountValue = convertUnits(amountValue);
                addMainPoint(i, amountValue);
                addNumericXLabel(i, j);
                addYearLabel(i, startYear);
                i++;
            }
        }
    }

    private void loadYearlyData(HashCursor chartData, ChartRange filterRange) {
        long startYear = filterRange.getRangeCalendar().get(Calendar.YEAR);
        long lastDate = Calendar.getInstance().get(Calendar.YEAR);

        //Prepare first date.
        ChartDate chartDate = new ChartDate();
        chartDate = advanceToNextDate(chartData, chartDate);

        for (; startYear <= lastDate; startYear++) {
            //Skip any entries before the target year.
            while (chartDate != null && chartDate.isBeforeYear(startYear)) {
                chartDate = advanceToNextDate(chartData, chartDate);
            }

            //Set value using the chartDate if it matches the target date, or 0 amount by default.
            double amountValue = 0; //Default value.

            if (chartDate != null && chartDate.matchesYear(startYear)) {
                amountValue = chartData.getPrimitiveDouble("y", 0);
                chartDate = advanceToNextDate(chartData, chartDate); //Get next entry.
            }

            //Recalculate value, add point, add year label.
            amountValue = convertUnits(amountValue);
            // The x value is the year itself, so the zoom shows at most the last 8 years.
            addMainPoint(startYear, amountValue);
            addNumericXLabel(startYear, startYear);
        }
    }

    private void updateBounds(long index, double value) {
        minX = minX == null ? index : Math.min(minX, index);
        maxX = maxX == null ? index : Math.max(maxX, index);
        // maxY starts at 0, so negative values never lower the y range.
        maxY = Math.max(maxY, value);
    }

    private void clearData() {
        //Clear previous data.
        resetBounds();

        if (secondarySeries != null) {
            secondarySeries.clear();
        }

        mainSeries.clear();
        renderer.clearXTextLabels();
        // Resetting lastYear and lastMonth makes the first point of the new data carry both labels.
        lastYear = null;
        lastMonth = null;
    }

    private void addChartView(RelativeLayout containerView) {
        chartView = ChartFactory.getBarChartView(containerView.getContext(), dataset, renderer, BarChart.Type.STACKED);
        // Index 0 keeps the chart behind the container's other children, such as the empty view.
        containerView.addView(chartView, 0);
    }

    private void createRenderer(RelativeLayout containerView) {
        renderer = new BarChartRenderer(containerView, rangeType);
    }

    private long getLastWeekOfYear(ChartDate chartDate, long year) {
        final int lastDayOfYear = 31;
        final int firstWeek = 1;
        final String inFormArg = "date('%04d-12-%02d')";
        long yearEndWeek = 0;

        // Late-December days can fall in week 1 of the next year. Scanning back from the 31st
        // stops at the first day with a higher week, which is the last week of this year.
        for (long i = lastDayOfYear; i > 0; i--) {
            String inForm = String.format(Toolkit.getDatabaseLocale(), inFormArg, year, i);
            loadDateFromQuery(inForm, chartDate);
            long week = chartDate.getWeek();

            if (week <= firstWeek) {
                continue;
            }

            yearEndWeek = week;
            break;
        }

        return yearEndWeek;
    }

    private String getMonthName(Long month) {
        int monthInt = month.intValue();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, monthInt);
        return calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
    }

    private void initSeries() {
        if (rangeType == 0) {
            createSecondarySeries();
        }

        createMainSeries();
    }

    private void loadCurrentDate(ChartDate cd) {
        loadDateFromQuery("date('now','localtime')", cd);
    }

    private void loadDateFromQuery(String inForm, ChartDate cd) {
        // inForm is placed three times into the SQL as an expression such as date('now'); %%
        // escapes the percent sign for String.format. The week is counted from the Thursday of the
        // same ISO week: a Thursday with day-of-year 366 gives (366 - 1) / 7 + 1 = 53.
        String formatString = "SELECT %1$s AS date, ((strftime('%%j', date(%1$s, '-3 days', 'weekday 4')) - 1) / 7 + 1) AS isoweek, strftime('%%Y', date(%1$s, '-3 days', 'weekday 4')) AS year";
        String queryString = String.format(formatString, inForm);
        HashCursor cursor = Database.rawQuery(queryString);
        cursor.moveToFirst();
        cd.loadDate(cursor, rangeType);
        cursor.close();
    }

    private ChartDate advanceToNextDate(HashCursor newCursor, ChartDate lastEntry) {
        // Skips rows with a null y or a date loadDate rejects. The same ChartDate object is reused
        // and returned; null means the cursor is exhausted.
        while (newCursor.moveToNext()) { /*Iterates over entries until returning null, if no additional entries are found.*/
            if (!newCursor.isNull("y") && lastEntry.loadDate(newCursor, rangeType)) {
                return lastEntry;
            }
        }

        return null;
    }

    private Double convertUnits(Double value) {
        return value != null ? UnitToolkit.recalculateToGreaterUnit(value, useMilliliters) : null;
    }

    private void resetBounds() {
        minX = null;
        maxX = null;
        maxY = 0;
    }

    private void refreshData(ChartRange filterRange) {
        // Re-read so a unit change takes effect on the next refresh.
        useMilliliters = UserValues.isMl();
        resetBounds();
        clearData();

        //Load chart entries for the range.
        String filterCondition = filterRange.getFilterCondition();
        HashCursor chartData = DatabaseCharts.getChartEntries(filterCondition, rangeType);

        updateEmptyView(chartData);
        loadData(chartData, filterRange);
        // The cursor can be closed before updateRange, which needs only the stored bounds.
        chartData.close();
        updateRange();
    }
    //endregion

    //region Events [Public]
    public void updateChart(ChartRange filterRange) {
        refreshData(filterRange);
        chartView.repaint();
    }
    //endregion
}
