/*
 * Fills a StatisticsWeeklyRow's label and bar lists and its bar height from the inflated row, and
 * releases the lists on unbind. The constructor runs on the UI thread. It looks up five axis
 * labels and two sets of seven weekday bars by id, then reads the bar height once from resources.
 * Unbind may run only once, and a second call throws.
 */
package com.braneren.hydro.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braneren.hydro.R;

/**
 * Binds the weekday bars row. Lists run Monday to Sunday; the axis labels run from the top (the
 * maximum) down to 0.
 */
public class StatisticsWeeklyRow_ViewBinding implements Unbinder
{
    private StatisticsWeeklyRow target;

    @UiThread
    public StatisticsWeeklyRow_ViewBinding(StatisticsWeeklyRow target, View source)
    {
        this.target = target;

        // List positions follow the argument order: index 0 is label_weekly_level_0 and index 4 is
        // label_weekly_level_4. Every lookup is required, so a missing id throws here and the
        // lists always have full length.
        target.weeklyChartLabels = Utils.listFilteringNull(
            Utils.findRequiredViewAsType(source, R.id.label_weekly_level_0, "field 'weeklyChartLabels'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.label_weekly_level_1, "field 'weeklyChartLabels'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.label_weekly_level_2, "field 'weeklyChartLabels'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.label_weekly_level_3, "field 'weeklyChartLabels'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.label_weekly_level_4, "field 'weeklyChartLabels'", TextView.class));
        // The same index in weekdayGoalBars and weekdayWaterBars names the same day, so callers
        // can pair a goal bar with its water bar by position.
        target.weekdayGoalBars = Utils.listFilteringNull(
            Utils.findRequiredViewAsType(source, R.id.bar_goal_monday, "field 'weekdayGoalBars'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.bar_goal_tuesday, "field 'weekdayGoalBars'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.bar_goal_wednesday, "field 'weekdayGoalBars'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.bar_goal_thursday, "field 'weekdayGoalBars'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.bar_goal_friday, "field 'weekdayGoalBars'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.bar_goal_saturday, "field 'weekdayGoalBars'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.bar_goal_sunday, "field 'weekdayGoalBars'", ImageView.class));
        target.weekdayWaterBars = Utils.listFilteringNull(
            Utils.findRequiredViewAsType(source, R.id.bar_water_monday, "field 'weekdayWaterBars'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.bar_water_tuesday, "field 'weekdayWaterBars'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.bar_water_wednesday, "field 'weekdayWaterBars'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.bar_water_thursday, "field 'weekdayWaterBars'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.bar_water_friday, "field 'weekdayWaterBars'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.bar_water_saturday, "field 'weekdayWaterBars'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.bar_water_sunday, "field 'weekdayWaterBars'", ImageView.class));

        Context context = source.getContext();
        // getDimensionPixelSize turns the dimension into whole pixels for the source view's screen
        // density. Unbind leaves barHeight alone, since it holds no view.
        target.barHeight = context.getResources().getDimensionPixelSize(R.dimen.statistics_bar_height);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        final StatisticsWeeklyRow target = this.target;

        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Dropping the target first makes any later unbind throw. The three lists are then
        // released so the row no longer holds its views.
        this.target = null;
        target.weeklyChartLabels = null;
        target.weekdayGoalBars = null;
        target.weekdayWaterBars = null;
    }
}
