// Stand-in for the MPAndroidChart 2.x API that Home calls: a chart is a renderer and is not rebuilt here.
// It keeps the data and texts it is given and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends Chart<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
