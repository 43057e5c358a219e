/*
 * Weekly statistics chart row. It sizes seven goal bars and seven water bars, Monday to Sunday, as
 * percentages of a fixed bar height, and fills five axis labels from a maximum down to zero. bind
 * must be called before either setter, because the constructor binds nothing.
 */
package com.braneren.hydro.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.braneren.hydro.R;
import com.braneren.hydro.toolkits.Toolkit;

import java.util.List;

public class StatisticsWeeklyRow extends TableRow
{
    /**
     * Full bar height in pixels, loaded by ButterKnife; it corresponds to a level of 100.
     */
    @BindDimen(R.dimen.statistics_bar_height)
    int barHeight;

    @BindViews({R.id.label_weekly_level_0, R.id.label_weekly_level_1, R.id.label_weekly_level_2, R.id.label_weekly_level_3, R.id.label_weekly_level_4})
    List<TextView> weeklyChartLabels;

    @BindViews({R.id.bar_goal_monday, R.id.bar_goal_tuesday, R.id.bar_goal_wednesday, R.id.bar_goal_thursday, R.id.bar_goal_friday, R.id.bar_goal_saturday, R.id.bar_goal_sunday})
    List<ImageView> weekdayGoalBars;

    @BindViews({R.id.bar_water_monday, R.id.bar_water_tuesday, R.id.bar_water_wednesday, R.id.bar_water_thursday, R.id.bar_water_friday, R.id.bar_water_saturday, R.id.bar_water_sunday})
    List<ImageView> weekdayWaterBars;

    public StatisticsWeeklyRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private void bindViews()
    {
        ButterKnife.bind(this);
    }

    /**
     * Integer math: with barHeight 200 and level 45, the height is 200 * 45 / 100 = 90 px; a level
     * above 100 makes the bar taller than barHeight.
     */
    private void setBarLevel(ImageView bar, int level)
    {
        final ViewGroup.LayoutParams params;

        params = bar.getLayoutParams();
        params.height = barHeight * level / 100;

        bar.setLayoutParams(params);
    }

    private void setChartLabel(int labelIndex, float level)
    {
        final TextView label;
        final String formattedValue;

        label = weeklyChartLabels.get(labelIndex);
        formattedValue = Toolkit.getFormattedCapacity(level);

        label.setText(formattedValue);
    }

    public void bind()
    {
        bindViews();
    }

    /**
     * Both arrays need at least seven entries, with index 0 for Monday.
     */
    public void setWeekdayBars(float[] goalLevels, float[] waterLevels)
    {
        for(int i = 0; i < 7; i++)
        {
            final ImageView goalBar;
            final ImageView waterBar;
            final int goalLevel;
            final int waterLevel;

            goalBar = weekdayGoalBars.get(i);
            waterBar = weekdayWaterBars.get(i);

            // The cast truncates, so 45.9 becomes level 45.
            goalLevel = (int) goalLevels[i];
            waterLevel = (int) waterLevels[i];

            setBarLevel(goalBar, goalLevel);
            setBarLevel(waterBar, waterLevel);
        }
    }

    /**
     * With five labels, labelCount is 4 and diff is max/4, so a max of 2000 gives 2000, 1500,
     * 1000, 500 and 0 from top to bottom; a max of 0 gives all zeros.
     */
    public void setWeeklyLevels(float maxLevel)
    {
        final int labelCount;
        final float diff;

        setChartLabel(0, maxLevel);

        labelCount = weeklyChartLabels.size() - 1;
        diff = maxLevel / labelCount;

        for(int i = 1; i < labelCount; i++)
        {
            setChartLabel(i, maxLevel -(diff * i));
        }

        // The bottom label is set to exactly 0 instead of computed, so float rounding cannot leave
        // a small residue.
        setChartLabel(labelCount, 0);
    }
}
