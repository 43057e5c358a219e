/*
 * Drives the charts screen inside a MainActivity started by the support class. The drawer item
 * opens ChartsFragment, a tab is selected to reach its page fragment, and a series is read from
 * the chart on that page. The expected bars come from ENTRIES: the daily tab is read off day by
 * day, and the other tabs are compared with the sums per week, month or year. The controller is
 * kept in a field so tearDown can take the activity down before the app state is cleared.
 */
package com.braneren.hydro.charts;

import static com.braneren.hydro.charts.ChartsTestSupport.day;
import static com.braneren.hydro.charts.ChartsTestSupport.entry;
import static com.braneren.hydro.charts.ChartsTestSupport.goal;
import static com.braneren.hydro.charts.ChartsTestSupport.hotDay;
import static com.braneren.hydro.charts.ChartsTestSupport.idle;
import static com.braneren.hydro.charts.ChartsTestSupport.open;
import static com.braneren.hydro.charts.ChartsTestSupport.pickDate;
import static com.braneren.hydro.charts.ChartsTestSupport.pickRight;
import static com.braneren.hydro.charts.ChartsTestSupport.series;
import static com.braneren.hydro.charts.ChartsTestSupport.startMain;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.braneren.hydro.R;
import com.braneren.hydro.toolkits.DateToolkit;
import com.braneren.hydro.ui.activities.MainActivity;
import com.braneren.hydro.ui.fragments.ChartsFragment;
import com.google.android.material.tabs.TabLayout;
import com.wefika.horizontalpicker.HorizontalPicker;

import org.achartengine.model.XYSeries;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.function.ToIntFunction;

/** The charts screen from the drawer, its four tabs, the range picker and the from-date. */
@RunWith(RobolectricTestRunner.class)
public class ChartsScreenTest {

    /** Days ago and ml of the entries the tests make. */
    private static final int[][] ENTRIES = {{12, 250}, {12, 500}, {5, 1000}, {0, 300}};

    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        ChartsTestSupport.clearAppState();
    }

    /** Selects the tab and returns its chart page. */
    private static Fragment pageFragment(ChartsFragment charts, int type) {
        TabLayout tabs = charts.getView().findViewById(R.id.charts_tab_layout);
        tabs.getTabAt(type).select();
        idle();
        // Pages are told apart by their chartType argument, which matches the tab index; if no
        // page matches, the test fails.
        for (Fragment page : charts.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("chartType") == type) return page;
        }
        throw new AssertionError("no page " + type);
    }

    private static View page(ChartsFragment charts, int type) {
        return pageFragment(charts, type).getView();
    }

    /** The litre sums of the entries grouped by the key, oldest first. */
    private static List<Double> sums(ToIntFunction<LocalDate> key) {
        TreeMap<Integer, Double> sums = new TreeMap<>();
        // TreeMap keeps its keys in ascending order, so with keys that grow with the date the sums
        // come out oldest first. Ml are divided by 1000 because these tabs show litres; e.g. the
        // 250 and 500 ml entries of 12 days ago add up to 0.75 under one key.
        for (int[] entry : ENTRIES) sums.merge(key.applyAsInt(LocalDate.now().minusDays(entry[0])), entry[1] / 1000.0, Double::sum);
        return new ArrayList<>(sums.values());
    }

    private static void assertNonZero(List<Double> expected, XYSeries series) {
        List<Double> bars = new ArrayList<>();
        // Zero bars are dropped, so periods without drinks are ignored, and only the count and
        // order of the non-zero bars must match the sums.
        for (int i = 0; i < series.getItemCount(); i++) if (series.getY(i) != 0) bars.add(series.getY(i));
        assertEquals(expected.size(), bars.size());
        for (int i = 0; i < bars.size(); i++) assertEquals(expected.get(i), bars.get(i), 1e-6);
    }

    @Test
    public void dailyBarsShowEachDaysTotalAndGoalThenTheOtherTabsShowTheSums() {
        goal(40, 2000, 400);
        goal(10, 2500, 400);
        hotDay(5);
        for (int[] e : ENTRIES) entry(e[0], "09:00", e[1]);
        controller = startMain();
        ChartsFragment charts = open(controller.get(), R.id.menu_charts);

        View daily = page(charts, 0);
        XYSeries goals = series(daily, 0), water = series(daily, 1);
        // There are 31 daily bars. Index 30 is today and index 30 - n is n days ago, so the two
        // entries of 12 days ago meet at index 18 as 750 ml.
        assertEquals(31, water.getItemCount());
        assertEquals(750, water.getY(30 - 12), 0);
        assertEquals(1000, water.getY(30 - 5), 0);
        assertEquals(300, water.getY(30), 0);
        assertEquals(0, water.getY(30 - 6), 0);
        // The goal in force is 2000 until the 2500 goal starts 10 days ago. Five days ago the hot
        // day adds 400, giving 2900.
        assertEquals(2000, goals.getY(30 - 11), 0);
        assertEquals(2500, goals.getY(30 - 10), 0);
        assertEquals(2900, goals.getY(30 - 5), 0);
        assertEquals(2500, goals.getY(30), 0);
        assertEquals(View.VISIBLE, daily.findViewById(R.id.chart_legend).getVisibility());
        assertEquals(View.GONE, daily.findViewById(R.id.chart_empty_view).getVisibility());

        // A week's key is the ISO week-based year times 100 plus the week. Week 53 of 2020
        // (202053) therefore sorts before week 1 of 2021 (202101), even across a year's edge.
        assertNonZero(sums(d -> d.get(IsoFields.WEEK_BASED_YEAR) * 100 + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)), series(page(charts, 1), 0));
        assertNonZero(sums(d -> d.getYear() * 100 + d.getMonthValue()), series(page(charts, 2), 0));
        View yearly = page(charts, 3);
        assertNonZero(sums(LocalDate::getYear), series(yearly, 0));
        assertEquals(View.GONE, yearly.findViewById(R.id.chart_legend).getVisibility());
    }

    @Test
    public void fromDateShowsOnlyTheDaysSinceItAndIsKeptWhenTheScreenIsRebuilt() {
        for (int[] e : ENTRIES) entry(e[0], "09:00", e[1]);
        controller = startMain();
        ChartsFragment charts = open(controller.get(), R.id.menu_charts);
        Fragment dailyPage = pageFragment(charts, 0);
        View daily = dailyPage.getView();
        HorizontalPicker picker = daily.findViewById(R.id.chart_filter_picker);
        // Five steps right reach the picker item that opens the date dialog; pickDate then sets
        // the dialog to 6 days ago and confirms it.
        pickRight(picker, 5);
        pickDate(dailyPage, day(6));

        XYSeries water = series(daily, 1);
        // From 6 days ago through today is 7 bars, so the 1000 ml of 5 days ago sits at index 1.
        // The fifth picker item now shows the chosen date.
        assertEquals(7, water.getItemCount());
        assertEquals(1000, water.getY(1), 0);
        assertEquals(DateToolkit.getShortFormattedDate(day(6), daily.getContext()), picker.getValues()[5].toString());

        // recreate rebuilds the activity, so the charts fragment is looked up again in the new
        // one. The daily chart must still start at the chosen date.
        controller.recreate();
        idle();
        charts = (ChartsFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertEquals(7, series(page(charts, 0), 1).getItemCount());
    }

    @Test
    public void withNoEntriesTheEmptyViewsShow() {
        controller = startMain();
        ChartsFragment charts = open(controller.get(), R.id.menu_charts);
        assertEquals(View.VISIBLE, page(charts, 0).findViewById(R.id.chart_empty_view).getVisibility());
        Fragment statistics = open(controller.get(), R.id.menu_statistics);
        assertEquals(View.VISIBLE, statistics.getView().findViewById(R.id.chart_empty_view).getVisibility());
    }
}
