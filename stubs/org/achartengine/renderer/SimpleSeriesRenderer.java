// Stand-in for AChartEngine's SimpleSeriesRenderer (not served here): the colour of one slice.
package org.achartengine.renderer;

public class SimpleSeriesRenderer {
    /**
     * Defaults to 0, not AChartEngine's blue.
     */
    private int color;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
