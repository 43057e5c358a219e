/*
 * A stand-in of achartengine's org.achartengine.renderer.XYSeriesRenderer (the library is not served by Maven
 * Central): adds the line settings the app calls to SimpleSeriesRenderer.
 */
package org.achartengine.renderer;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
    private boolean fillPoints;
    private float lineWidth = 1;

    public void setFillPoints(boolean fill) {
        fillPoints = fill;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
