// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting.components.XAxis): the horizontal axis and where its labels go, written from this project's callers.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * The library also has BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
     */
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
