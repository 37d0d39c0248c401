// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting.listener.ChartTouchListener): holds the gesture kinds reported to an OnChartGestureListener, written from this project's callers.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    /**
     * The library also has DRAG, Y_ZOOM, PINCH_ZOOM and others.
     */
    public enum ChartGesture {
        NONE, X_ZOOM, SINGLE_TAP
    }
}
