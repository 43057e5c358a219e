package com.braneren.hydro.managers;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.braneren.hydro.R;
import com.braneren.hydro.models.ColorContainer;
import com.braneren.hydro.toolkits.Toolkit;

/**
 * The legend of the hourly statistics table: a cell sample in the shade of the smallest non-zero
 * average with its value, and one in the full colour of the largest with its value.
 */
public class HourlyStatisticsLegendManager {
    private ImageView minIcon, maxIcon;
    private TextView minLabel, maxLabel;
    private ColorContainer colors;

    /**
     * Adds the legend row below the hourly rows already in the table.
     */
    public void bind(LayoutInflater inflater, TableLayout table, ColorContainer colors) {
        View row = inflater.inflate(R.layout.row_statistics_legend, table, false);
        minIcon = row.findViewById(R.id.icon_legend_min);
        maxIcon = row.findViewById(R.id.icon_legend_max);
        minLabel = row.findViewById(R.id.label_legend_min);
        maxLabel = row.findViewById(R.id.label_legend_max);
        this.colors = colors;
        table.addView(row);
    }

    /**
     * min is null when the table has no data; both samples are then grey, as empty cells are.
     */
    public void updateLegend(Float min, float max) {
        if (min == null) {
            minIcon.setBackgroundResource(R.color.statistics_rectangle_grey);
            maxIcon.setBackgroundResource(R.color.statistics_rectangle_grey);
            min = 0f;
        } else {
            minIcon.setBackgroundColor(colors.getColor(100 * min / max));
            maxIcon.setBackgroundColor(colors.getColor(100));
        }
        minLabel.setText(Toolkit.getFormattedCapacityWithUnit(min));
        maxLabel.setText(Toolkit.getFormattedCapacityWithUnit(max));
    }
}
