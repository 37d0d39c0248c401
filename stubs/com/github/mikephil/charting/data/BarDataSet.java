// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting.data.BarDataSet): a set of bars, written from this project's callers.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
