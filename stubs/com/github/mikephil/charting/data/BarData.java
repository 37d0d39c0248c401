// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting.data.BarData): the bar sets of a BarChart, written from this project's callers.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    /** Width of one bar in x-axis units. */
    private final float mBarWidth = 0.85f;

    public float getBarWidth() {
        return mBarWidth;
    }
}
