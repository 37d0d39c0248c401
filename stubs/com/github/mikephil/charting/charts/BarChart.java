// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting.charts.BarChart): draws each bar set as plain upright bars, written from this project's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean mFitBars;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Widens the x range by half a bar on each side so the outer bars are shown whole. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    @Override
    protected float getXPadding() {
        return mFitBars ? mData.getBarWidth() / 2f : 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        for (BarDataSet set : mData.getDataSets()) {
            if (set.getEntries() == null) continue;
            // One colour per set; MPAndroidChart cycles through all the set's colours bar by bar.
            mPaint.setColor(set.getColor());
            for (BarEntry e : set.getEntries()) {
                float top = toY(Math.max(0f, e.getY())), bottom = toY(Math.min(0f, e.getY()));
                canvas.drawRect(toX(e.getX() - half), top, toX(e.getX() + half), bottom, mPaint);
            }
            drawValues(canvas, set);
        }
    }
}
