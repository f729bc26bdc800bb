// Stand-in for the MPAndroidChart 2.x API that Home calls: a chart is a renderer and is not rebuilt here.
// It keeps the data and texts it is given and draws nothing.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
