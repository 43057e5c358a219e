/*
 * achartengine XY series with an empty title that adds points one by one or replaces them all with
 * values at x positions 0 to 23.
 */
package com.braneren.hydro.models.charts;

import org.achartengine.model.XYSeries;

public class ChartSeries extends XYSeries {

    public ChartSeries() {
        super("");
    }

    public void addPoint(double x, double y) {
        add(x, y);
    }

    public void setValueLabelDisplayMode(int labelDisplayMode) {
        this.labelDisplayMode = labelDisplayMode;
    }

    /**
     * Needs at least 24 values; entries past index 23 are ignored.
     */
    public void updatePoints(float[] values) {
        clear();
        for (int i = 0; i < 24; i++) {
            add(i, values[i]);
        }
    }

}
