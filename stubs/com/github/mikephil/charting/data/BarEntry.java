// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting.data.BarEntry): one bar, x position and height, written from this project's callers.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
