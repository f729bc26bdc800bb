// Stand-in for the MPAndroidChart 2.x API that Home calls: a chart is a renderer and is not rebuilt here.
// It keeps the data and texts it is given and draws nothing.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition { RIGHT_OF_CHART }

    private LegendPosition position;
    private boolean enabled = true;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
