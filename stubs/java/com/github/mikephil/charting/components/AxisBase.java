/* Stand-in for the axis base of MPAndroidChart: what XAxis and YAxis share. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase {
    public boolean enabled = true;
    public int textColor = Color.BLACK;
    public float axisLineWidth = 1, gridLineWidth = 1;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public void setGridLineWidth(float width) {
        gridLineWidth = width;
    }
}
