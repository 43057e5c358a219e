/*
 * Checks chart rules without the screens: a BarChartManager draws into a chart container taken
 * from the support class, and weekday goal sums are read straight from DatabaseStatistics. Each
 * test writes its goal, hot-day and entry rows through the support helpers, then reads the chart's
 * renderer labels and dataset or the returned sums, and tearDown clears the app state so no rows
 * reach the next test.
 */
package com.braneren.hydro.charts;

import static com.braneren.hydro.charts.ChartsTestSupport.chartContainer;
import static com.braneren.hydro.charts.ChartsTestSupport.entry;
import static com.braneren.hydro.charts.ChartsTestSupport.goal;
import static com.braneren.hydro.charts.ChartsTestSupport.hotDay;
import static com.braneren.hydro.charts.ChartsTestSupport.weekday;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.RelativeLayout;

import com.braneren.hydro.database.DatabaseStatistics;
import com.braneren.hydro.managers.charts.BarChartManager;
import com.braneren.hydro.models.charts.ChartRange;
import com.braneren.hydro.toolkits.DateToolkit;

import org.achartengine.GraphicalView;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules behind the charts and statistics: ISO weeks at a year's edge, labels after a refresh, weekday goals. */
@RunWith(RobolectricTestRunner.class)
public class ChartRulesTest {

    @After
    public void tearDown() {
        ChartsTestSupport.clearAppState();
    }

    /**
     * Each refresh calls updateChart with the same range. The chart is then taken as the
     * container's first child, so updateChart must have put a GraphicalView there.
     */
    private static GraphicalView chartFrom(int type, String date, int refreshes) {
        RelativeLayout container = chartContainer();
        ChartRange from = new ChartRange();
        from.setDate(container.getContext(), date);
        BarChartManager manager = new BarChartManager(type, container);
        for (int i = 0; i < refreshes; i++) manager.updateChart(from);
        return (GraphicalView) container.getChildAt(0);
    }

    @Test
    public void weeklyBarsFromTheFirstDaysOfAYearStartInTheIsoWeekTheyBelongTo() {
        entry("2021-01-02", "09:00", 500);
        entry("2021-01-04", "09:00", 700);
        // Type 1 groups bars by week. 2021-01-02 is a Saturday in ISO week 53 of 2020, and
        // 2021-01-04 is a Monday in week 1 of 2021. So the first two bars carry those week and
        // year labels, and the ml entries show as litres, 500 as 0.5.
        GraphicalView chart = chartFrom(1, "2021-01-02", 1);
        XYMultipleSeriesRenderer renderer = chart.getRenderer();
        assertEquals("53", renderer.getXTextLabels().get(0.0));
        assertEquals("2020", renderer.getYearTextLabels().get(0.0));
        assertEquals(0.5, chart.getDataset().getSeriesAt(0).getY(0), 1e-6);
        assertEquals("1", renderer.getXTextLabels().get(1.0));
        assertEquals("2021", renderer.getYearTextLabels().get(1.0));
        assertEquals(0.7, chart.getDataset().getSeriesAt(0).getY(1), 1e-6);
    }

    @Test
    public void aRedrawnDailyChartKeepsTheMonthLabelOfItsFirstDay() {
        // The daily chart is drawn twice, and after the second redraw there must still be exactly
        // one month label, at x 0.
        GraphicalView chart = chartFrom(0, DateToolkit.getCurrentDate(), 2);
        assertEquals(1, chart.getRenderer().getMonthTextLabels().size());
        assertEquals(0.0, chart.getRenderer().getMonthTextLabels().keySet().iterator().next(), 0);
    }

    @Test
    public void weekdayGoalSumsTakeTheGoalInForceOnEachDayWithItsHotDays() {
        goal(30, 2000, 400);
        goal(3, 2500, 400);
        hotDay(8);
        float[] expected = new float[7];
        // Days 0 to 13 ago form the window of the query below. Days 0 to 3 fall under the 2500
        // goal that starts 3 days ago, and older days under the 2000 goal. Day 8 adds the 400
        // hot-day value, making 2400. Each weekday gets two days, e.g. today's weekday sums 2500 +
        // 2000 = 4500.
        for (int day = 0; day < 14; day++) expected[weekday(day)] += (day <= 3 ? 2500 : 2000) + (day == 8 ? 400 : 0);
        assertArrayEquals(expected, DatabaseStatistics.getWeeklyGoalSums("date(date) > date('now','localtime','-14 day')", 14), 0.01f);
    }
}
