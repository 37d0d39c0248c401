// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting.charts.HorizontalBarChart): a BarChart; the code here only lays it out and gives it no data, so it draws like BarChart, written from this project's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Bars stay vertical here; the library turns them horizontal.
 */
public class HorizontalBarChart extends BarChart {
    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
