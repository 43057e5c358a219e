/*
 * A stand-in of achartengine's org.achartengine.model.XYMultipleSeriesDataset (the library is not served by Maven
 * Central): the list of series of one chart, with the one-series constructor of the modified copy the app used.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
    private final List<XYSeries> series = new ArrayList<>();

    public XYMultipleSeriesDataset() {
    }

    public XYMultipleSeriesDataset(XYSeries series) {
        addSeries(series);
    }

    public synchronized void addSeries(XYSeries series) {
        this.series.add(series);
    }

    public synchronized int getSeriesCount() {
        return series.size();
    }

    public synchronized XYSeries getSeriesAt(int index) {
        return series.get(index);
    }
}
