// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting.formatter.ValueFormatter): turns axis and data values into label text, written from this project's callers.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    /** Whole numbers without a fraction, others as they are; override for own labels. */
    public String getFormattedValue(float value) {
        // The library gives String.valueOf for all, so 5 prints 5.0.
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }
}
