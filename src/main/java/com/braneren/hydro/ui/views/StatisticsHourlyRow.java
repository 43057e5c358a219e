/*
 * Statistics table row for one hour: a title label and seven weekday icons, Monday to Sunday,
 * whose backgrounds show each day's level. Views are bound in setHourData rather than in the
 * constructor, and colors is stored there, so setHourData must run before setWeekdayLevels.
 */
package com.braneren.hydro.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.braneren.hydro.R;
import com.braneren.hydro.models.ColorContainer;

import java.util.List;

public class StatisticsHourlyRow extends TableRow
{
    @BindView(R.id.label_row_title)
    TextView titleLabel;

    @BindViews({R.id.icon_monday, R.id.icon_tuesday, R.id.icon_wednesday, R.id.icon_thursday, R.id.icon_friday, R.id.icon_saturday, R.id.icon_sunday})
    List<ImageView> weekdayIcons;

    /**
     * Maps a positive level to a color; it is null until setHourData runs.
     */
    private ColorContainer colors;

    public StatisticsHourlyRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Binds the views on each call, so the row can be filled repeatedly with new hours.
     */
    public void setHourData(String hour, ColorContainer colors)
    {
        ButterKnife.bind(this);
        this.colors = colors;
        titleLabel.setText(hour);
    }

    /**
     * weekdayLevels needs at least seven entries, with index 0 for Monday; a level above 0 is
     * colored through colors, and a level of 0 or below gets the grey resource.
     */
    public void setWeekdayLevels(float[] weekdayLevels)
    {
        for(int i = 0; i < 7; i++)
        {
            final float level;
            final ImageView icon;

            level = weekdayLevels[i];
            icon = weekdayIcons.get(i);

            if(level > 0)
            {
                final int color;
                color = colors.getColor(level);
                icon.setBackgroundColor(color);
            }
            else
            {
                icon.setBackgroundResource(R.color.statistics_rectangle_grey);
            }
        }
    }
}
