/* Stand-in for LineData of MPAndroidChart: the lines a LineChart draws. */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {
    public final List<LineDataSet> dataSets;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = List.of(dataSets);
    }
}
