/*
 * Shows one bar chart page for the chart type passed in the arguments. It has a horizontal picker
 * of preset ranges followed by one custom date entry. initFragment reads the type, shows the
 * legend only for daily charts, creates a BarChartManager over the container, then fills and wires
 * the picker. Charts redraw on resume and on unit, data-change and date events. Choosing a preset
 * redraws at once; choosing the last entry opens a date dialog, whose result event either sets
 * dateFilterRange and redraws, or on cancel rolls the picker back to previousFilterPosition.
 */
package com.braneren.hydro.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;

import butterknife.BindView;

import com.braneren.hydro.R;
import com.braneren.hydro.managers.charts.BarChartManager;
import com.braneren.hydro.models.charts.ChartRange;
import com.braneren.hydro.models.events.DataChangedEvent;
import com.braneren.hydro.models.events.DateSelectionEvent;
import com.braneren.hydro.models.events.UnitSelectionEvent;
import com.wefika.horizontalpicker.HorizontalPicker;
import com.braneren.hydro.toolkits.UiToolkit;
import com.braneren.hydro.ui.dialogs.DateDialog;

import icepick.State;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChartPageFragment extends BaseFragment {
    /**
     * These values index FILTER_RANGES and FILTER_DATE_REQUEST_IDS, so they must stay 0 to 3 in
     * this order (weekly is 1, monthly is 2).
     */
    public static final int CHART_DAILY = 0;
    public static final int CHART_MONTHLY = 2;
    public static final int CHART_WEEKLY = 1;
    public static final int CHART_YEARLY = 3;
    private static final String KEY_CHART_TYPE = "chartType";
    // Date dialog request ids, indexed by chart type
    private static final int[] FILTER_DATE_REQUEST_IDS = {8, 9, 10, 11};

    /**
     * One row per chart type. A row's length sets where the date entry sits: daily has 5 presets,
     * so position 5 is the date filter, while weekly has 4, so position 4 is.
     */
    private static final ChartRange[][] FILTER_RANGES = {
            {
                    new ChartRange(30, 0, 0),
                    new ChartRange(90, 0, 0),
                    new ChartRange(180, 0, 0),
                    new ChartRange(0, 0, 1),
                    new ChartRange(0, 0, 2)
            },
            {
                    new ChartRange(0, 3, 0),
                    new ChartRange(0, 6, 0),
                    new ChartRange(0, 0, 1),
                    new ChartRange(0, 0, 2),
            },
            {
                    new ChartRange(0, 3, 0),
                    new ChartRange(0, 6, 0),
                    new ChartRange(0, 0, 1),
                    new ChartRange(0, 0, 2),
                    new ChartRange(0, 0, 3)
            },
            {
                    new ChartRange(0, 0, 1),
                    new ChartRange(0, 0, 2),
                    new ChartRange(0, 0, 3),
                    new ChartRange(0, 0, 5)
            }
    };

    /**
     * Range for the custom date entry. It survives recreation and gets a new label after each
     * chosen date.
     */
    @State
    ChartRange dateFilterRange = new ChartRange();
    @BindView(R.id.chart_container)
    RelativeLayout chartContainer;
    @BindView(R.id.chart_filter_picker)
    HorizontalPicker filterPicker;
    @BindView(R.id.chart_legend)
    LinearLayout legendView;

    /**
     * Position the picker returns to if the date dialog is cancelled.
     */
    @State
    Integer previousFilterPosition;
    /**
     * Null until setFilterSelection sets it to 0 or Icepick restores a saved value.
     */
    @State
    Integer filterPosition;

    private BarChartManager chartManager;
    /**
     * Stays 0, the daily type, when the fragment has no arguments.
     */
    private int chartType;

    private void displayFilterDateSelection() {
        String date = dateFilterRange.getDate();
        DateDialog.newInstance(getFilterDateRequestId(), date).show(this);
    }

    private int getFilterDateRequestId() {
        return FILTER_DATE_REQUEST_IDS[chartType];
    }

    /**
     * Any position past the presets yields dateFilterRange; for weekly, position 4 returns the
     * custom range. A negative position would throw.
     */
    private ChartRange getFilterRange(int position) {
        ChartRange[] filterRanges = getFilterRanges();

        if (position < filterRanges.length) {
            return filterRanges[position];
        } else {
            return dateFilterRange;
        }
    }

    private int getFilterRangeCount() {
        return getFilterRanges().length;
    }

    private ChartRange[] getFilterRanges() {
        return FILTER_RANGES[chartType];
    }

    /**
     * filterPosition is unboxed here, so it must already have been set by setFilterSelection or
     * restored state.
     */
    private ChartRange getSelectedFilterRange() {
        return getFilterRange(filterPosition);
    }

    private void initChartManager() {
        chartManager = new BarChartManager(chartType, chartContainer);
    }

    private void initLegend() {
        boolean visible = chartType == CHART_DAILY;
        UiToolkit.setVisible(legendView, visible);
    }

    private boolean isDateFilter(int position) {
        return position >= getFilterRangeCount();
    }

    private void loadData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            chartType = arguments.getInt(KEY_CHART_TYPE);
        }
    }

    public static ChartPageFragment newInstance(@SuppressWarnings("SameParameterValue") int type) {
        ChartPageFragment fragment = new ChartPageFragment();

        Bundle arguments = new Bundle();
        arguments.putInt(KEY_CHART_TYPE, type);
        fragment.setArguments(arguments);

        return fragment;
    }

    private void setFilterSelection() {
        if (filterPosition == null) {
            filterPosition = 0;
        }

        filterPicker.setSelectedItem(filterPosition);
        // position is an int, so filterPosition is unboxed and compared by value. Reselecting the
        // same item does nothing. Choosing the date entry only opens the dialog, leaving the chart
        // on the old range until the DateSelectionEvent arrives.
        filterPicker.setOnItemSelectedListener(position -> {
            if (isAdded() &&position != filterPosition) {
                previousFilterPosition = filterPosition;

                filterPosition = position;

                if (isDateFilter(position)) {
                    displayFilterDateSelection();
                } else {
                    // Refreshes labels and reattaches these listeners before redrawing with the
                    // new range.
                    updateFilter();
                    updateCharts();
                }
            }
        });

        // Tapping the date entry when it is already selected fires no selection change, so this
        // handler reopens the dialog. It records the current position so that a cancel keeps it.
        filterPicker.setOnItemClickedListener(position -> {
            if (isAdded() && isDateFilter(position)) {
                previousFilterPosition = filterPosition;
                displayFilterDateSelection();
            }
        });
    }

    private void setFilterValues() {
        ChartRange[] filterRanges = getFilterRanges();
        int filterCount = filterRanges.length;
        // One extra slot is reserved for the date entry; for example, daily's 5 presets give 6
        // labels.
        String[] filterValues = new String[filterCount + 1];
        Context context = getContext();

        for (int i = 0; i < filterCount; i++) {
            filterValues[i] = filterRanges[i].getRangeLabel(context);
        }

        // Append the date filter
        filterValues[filterCount] = dateFilterRange.getRangeLabel(context);

        filterPicker.setValues(filterValues);
    }

    private void updateCharts() {
        ChartRange range = getSelectedFilterRange();
        chartManager.updateChart(range);
    }

    private void updateFilter() {
        setFilterValues();
        setFilterSelection();
    }

    @Override
    protected void initFragment(View view) {
        super.initFragment(view);

        // chartType must be read first, because the legend, chart manager and picker all depend on
        // it.
        loadData();
        initLegend();
        initChartManager();
        updateFilter();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DateSelectionEvent event) {
        // Only events carrying this page's request id are handled (8 for daily up to 11 for
        // yearly), so dialogs opened by other chart pages leave this page alone.
        if (event.isValidRequestMode(getFilterDateRequestId(), true)) {
            if (!event.isCancelled()) {
                String date = event.getSelectedDate();
                // setDate also changes the range's label, so updateFilter rebuilds the picker
                // values to show it.
                dateFilterRange.setDate(getContext(), date);
                updateFilter();
                updateCharts();
            } else {
                // Roll back the filter changes
                filterPosition = previousFilterPosition;
                filterPicker.setSelectedItem(filterPosition);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after super.onResume has registered with the EventBus, and redraws with the current
        // range to cover events missed while paused.
        updateCharts();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnitSelectionEvent event) {
        updateCharts();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataChangedEvent event) {
        updateCharts();
    }

    @Override
    protected @LayoutRes
    int getLayoutResource() {
        return R.layout.fragment_chart_page;
    }

    /**
     * Turns on the EventBus so the three subscriber methods receive events while the page is
     * resumed.
     */
    @Override
    public boolean isEventBusEnabled() {
        return true;
    }
}
