// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting.listener.OnChartGestureListener): chart touch callbacks, no-op by default so implementers override a subset, written from this project's callers.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

/**
 * Methods are default no-ops here; in the library all eight are abstract and must be implemented.
 */
public interface OnChartGestureListener {
    default void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    default void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    default void onChartLongPressed(MotionEvent me) {
    }

    default void onChartDoubleTapped(MotionEvent me) {
    }

    default void onChartSingleTapped(MotionEvent me) {
    }

    default void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
    }

    default void onChartScale(MotionEvent me, float scaleX, float scaleY) {
    }

    default void onChartTranslate(MotionEvent me, float dX, float dY) {
    }
}
