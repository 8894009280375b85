/* Stand-in for YAxis of MPAndroidChart: the value range LineChart shows (NaN: the data's own) and
 * the width of its zero line. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public float axisMinimum = Float.NaN, axisMaximum = Float.NaN, zeroLineWidth;

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public void setZeroLineWidth(float width) {
        zeroLineWidth = width;
    }
}
