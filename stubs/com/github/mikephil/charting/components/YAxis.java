// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting.components.YAxis): a vertical value axis, written from this project's callers.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    /** Percent of the data range added above the highest value when no maximum is given. */
    private float mSpacePercentTop = 10f;

    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        // Adds no bottom space, unlike the library's default 10%.
        super.calculate(dataMin, dataMax + Math.abs(dataMax - dataMin) * mSpacePercentTop / 100f);
    }
}
