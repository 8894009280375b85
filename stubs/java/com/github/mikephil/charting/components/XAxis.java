/* Stand-in for XAxis of MPAndroidChart: where and how LineChart labels the x values. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    public XAxisPosition position = XAxisPosition.TOP;
    public IndexAxisValueFormatter valueFormatter;
    public float granularity = 1, labelRotationAngle;
    public int labelCount = 6;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setValueFormatter(IndexAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    public void setLabelRotationAngle(float angle) {
        labelRotationAngle = angle;
    }
}
