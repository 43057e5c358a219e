/*
 * A stand-in of achartengine's org.achartengine.chart.BarChart (the library is not served by Maven Central):
 * only the bar type the app names. GraphicalView draws the bars.
 */
package org.achartengine.chart;

public class BarChart {
    /** STACKED: the series are drawn over each other at the same x, the first series behind. */
    public enum Type {
        STACKED
    }
}
