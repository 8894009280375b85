/* Stand-in for LineDataSet of MPAndroidChart: the points of one line and how LineChart draws them
 * (value text colours go to the points in turn). */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {
    public final List<Entry> values;
    public final String label;
    public int color = Color.BLUE, circleColor = Color.BLUE;
    public float lineWidth = 1, circleRadius = 4, valueTextSize = 10;
    public boolean drawValues = true;
    public List<Integer> valueTextColors = List.of(Color.BLACK);

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setDrawValues(boolean draw) {
        drawValues = draw;
    }

    public void setValueTextColors(List<Integer> colors) {
        valueTextColors = colors;
    }
}
