// Stand-in for the MPAndroidChart 2.x API that Home calls: a chart is a renderer and is not rebuilt here.
// It keeps the data and texts it is given and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class Chart<T> extends View {

    private T data;
    private String description;
    private String noDataText;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    public void setNoDataTextDescription(String text) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setDragDecelerationFrictionCoef(float coefficient) {
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
    }

    public void animateXY(int durationX, int durationY) {
    }
}
