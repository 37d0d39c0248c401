// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting.components.Legend): the row of data set labels under the chart, written from this project's callers.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    /**
     * The library's LegendForm also has NONE, EMPTY, DEFAULT and CIRCLE.
     */
    public enum LegendForm {
        SQUARE, LINE
    }

    public enum LegendHorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    /**
     * The library also offers TOP and CENTER here, and VERTICAL orientation.
     */
    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    private LegendForm mShape = LegendForm.SQUARE;
    /** In dp. */
    private float mFormSize = 8f;
    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private boolean mDrawInside;

    public void setForm(LegendForm shape) {
        mShape = shape;
    }

    public LegendForm getForm() {
        return mShape;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }

    public float getFormSize() {
        return mFormSize;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        mHorizontalAlignment = value;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return mHorizontalAlignment;
    }

    /** Only BOTTOM is drawn here. */
    public void setVerticalAlignment(LegendVerticalAlignment value) {
        mVerticalAlignment = value;
    }

    /** Only HORIZONTAL is drawn here. */
    public void setOrientation(LegendOrientation value) {
        mOrientation = value;
    }

    /** Inside draws over the content area instead of reserving a row below it. */
    public void setDrawInside(boolean value) {
        mDrawInside = value;
    }

    public boolean isDrawInsideEnabled() {
        return mDrawInside;
    }
}
