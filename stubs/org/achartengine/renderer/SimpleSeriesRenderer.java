/*
 * A stand-in of achartengine's org.achartengine.renderer.SimpleSeriesRenderer (the library is not served by Maven
 * Central): the colour and value-label settings of one series, as the app calls them.
 */
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {
    private int color = Color.BLUE;
    private boolean displayChartValues;
    private float chartValuesTextSize = 10;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setDisplayChartValues(boolean display) {
        displayChartValues = display;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setChartValuesTextSize(float textSize) {
        chartValuesTextSize = textSize;
    }

    public float getChartValuesTextSize() {
        return chartValuesTextSize;
    }
}
