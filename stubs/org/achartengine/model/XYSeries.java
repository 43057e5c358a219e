/*
 * A stand-in of achartengine's org.achartengine.model.XYSeries (the library is not served by Maven Central):
 * a titled list of x/y points in the order added. Holds the members the app calls, the labelDisplayMode field of the
 * modified copy the app used, and the getters GraphicalView draws from.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
    private final String title;
    private final List<double[]> points = new ArrayList<>();
    /** Where value labels go, as the app sets it (1 water, 2 goal); kept, not used in drawing. */
    protected int labelDisplayMode;

    public XYSeries(String title) {
        this.title = title;
    }

    public synchronized void add(double x, double y) {
        points.add(new double[]{x, y});
    }

    public synchronized void clear() {
        points.clear();
    }

    public synchronized int getItemCount() {
        return points.size();
    }

    public synchronized double getX(int index) {
        return points.get(index)[0];
    }

    public synchronized double getY(int index) {
        return points.get(index)[1];
    }
}
