/*
 * Opens the statistics screen from the drawer with one 2000 ml goal and three entries. It checks
 * the weekday bars, the hourly chart, the hour-by-weekday grid and the totals. Two picker steps
 * then narrow the range, the second through a date picked in the dialog. Weekday slots are indexed
 * Monday 0 to Sunday 6 by weekday(), matching the order of both id tables.
 */
package com.braneren.hydro.charts;

import static com.braneren.hydro.charts.ChartsTestSupport.day;
import static com.braneren.hydro.charts.ChartsTestSupport.entry;
import static com.braneren.hydro.charts.ChartsTestSupport.goal;
import static com.braneren.hydro.charts.ChartsTestSupport.open;
import static com.braneren.hydro.charts.ChartsTestSupport.pickDate;
import static com.braneren.hydro.charts.ChartsTestSupport.pickRight;
import static com.braneren.hydro.charts.ChartsTestSupport.startMain;
import static com.braneren.hydro.charts.ChartsTestSupport.text;
import static com.braneren.hydro.charts.ChartsTestSupport.weekday;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import com.braneren.hydro.R;
import com.braneren.hydro.models.ColorContainer;
import com.braneren.hydro.ui.activities.MainActivity;
import com.braneren.hydro.ui.fragments.StatisticsFragment;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The statistics screen from the drawer over 14 days, then 7 days, then from today. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsScreenTest {

    private static final int[] WATER_BARS = {R.id.bar_water_monday, R.id.bar_water_tuesday, R.id.bar_water_wednesday,
            R.id.bar_water_thursday, R.id.bar_water_friday, R.id.bar_water_saturday, R.id.bar_water_sunday};
    private static final int[] CELLS = {R.id.icon_monday, R.id.icon_tuesday, R.id.icon_wednesday, R.id.icon_thursday,
            R.id.icon_friday, R.id.icon_saturday, R.id.icon_sunday};

    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        ChartsTestSupport.clearAppState();
    }

    private static int cellColor(View root, int hour, int weekday) {
        // The row index is the hour, so row 20 holds 20:00, and within a row the weekday picks the
        // cell id from CELLS.
        View row = ((TableLayout) root.findViewById(R.id.table_hourly_statistics)).getChildAt(hour);
        return ((ColorDrawable) row.findViewById(CELLS[weekday]).getBackground()).getColor();
    }

    @Test
    public void showsWeekdayAveragesHourlyAveragesTheGridAndTotals() {
        goal(30, 2000, 400);
        entry(0, "08:10", 300);
        entry(7, "08:40", 500);
        entry(1, "20:00", 1000);
        controller = startMain();
        StatisticsFragment statistics = open(controller.get(), R.id.menu_statistics);
        View root = statistics.getView();
        int today = weekday(0), yesterday = weekday(1);

        int barHeight = root.getResources().getDimensionPixelSize(R.dimen.statistics_bar_height);
        assertEquals(barHeight, root.findViewById(R.id.bar_goal_monday).getLayoutParams().height);
        // Over 14 days each weekday has two days of the 2000 ml goal, 4000 ml in all. Today's
        // weekday holds 300 + 500 ml (today and 7 days ago), which is 20%. Yesterday's 1000 ml is
        // 25%. The weekday three days on has no drinks.
        assertEquals(barHeight * 20 / 100, root.findViewById(WATER_BARS[today]).getLayoutParams().height);
        assertEquals(barHeight * 25 / 100, root.findViewById(WATER_BARS[yesterday]).getLayoutParams().height);
        assertEquals(0, root.findViewById(WATER_BARS[(today + 3) % 7]).getLayoutParams().height);
        assertEquals("2000", text(root, R.id.label_weekly_level_0));

        XYSeries hourly = ((GraphicalView) ((ViewGroup) root.findViewById(R.id.graph_container)).getChildAt(0)).getDataset().getSeriesAt(0);
        // Hourly values are averaged over the 14 days: hour 8 holds 300 + 500 = 800 ml, so its
        // value is 800 / 14.
        assertEquals(800 / 14f, hourly.getY(8), 1e-3);
        assertEquals(1000 / 14f, hourly.getY(20), 1e-3);
        assertEquals(0, hourly.getY(12), 0);
        assertEquals(View.GONE, root.findViewById(R.id.chart_empty_view).getVisibility());

        ColorContainer blue = new ColorContainer(root.getContext(), R.color.statistics_rectangle_blue);
        // Grid cells average each weekday's two days: 800 / 2 = 400 at 08 today and 1000 / 2 = 500
        // at 20 yesterday. The largest cell is full blue and the others scale to it, 400 / 500 =
        // 80, while empty cells are grey. The legend shows those 400 and 500 ml.
        assertEquals(blue.getColor(100), cellColor(root, 20, yesterday));
        assertEquals(blue.getColor(80), cellColor(root, 8, today));
        assertEquals(root.getContext().getColor(R.color.statistics_rectangle_grey), cellColor(root, 12, today));
        assertEquals("400 ml", text(root, R.id.label_legend_min));
        assertEquals("500 ml", text(root, R.id.label_legend_max));

        // Three entries, 300 + 500 + 1000 ml = 1.80 litres.
        assertEquals("3", text(root, R.id.field_entry_count));
        assertEquals("1.80", text(root, R.id.field_water_total));

        pickRight(root.findViewById(R.id.filter_picker), 1);
        // Seven days leave out the entry of 7 days ago, giving 2 entries and 1.30 litres, and hour
        // 8 averages 300 / 7. The series read earlier is checked again, so the refresh is expected
        // to change it in place.
        assertEquals("2", text(root, R.id.field_entry_count));
        assertEquals("1.30", text(root, R.id.field_water_total));
        assertEquals(300 / 7f, hourly.getY(8), 1e-3);

        pickRight(root.findViewById(R.id.filter_picker), 1);
        // One more step reaches the item that opens the date dialog. From today on, only the 300
        // ml entry counts.
        pickDate(statistics, day(0));
        assertEquals("1", text(root, R.id.field_entry_count));
        assertEquals("0.30", text(root, R.id.field_water_total));
    }
}
