// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting.data.LineData): the line sets of a LineChart, written from this project's callers.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
}
