// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting.data.ChartData): the data sets a chart shows, written from this project's callers.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    protected final List<T> mDataSets = new ArrayList<>();

    public void addDataSet(T dataSet) {
        mDataSets.add(dataSet);
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        // Throws on a bad index; the library returns null.
        return mDataSets.get(index);
    }

    /** Turns value labels on or off for every set added so far. */
    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) set.setDrawValues(enabled);
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) count += set.getEntryCount();
        return count;
    }

    public float getXMin() {
        return bound(true, true);
    }

    public float getXMax() {
        return bound(true, false);
    }

    public float getYMin() {
        return bound(false, true);
    }

    public float getYMax() {
        return bound(false, false);
    }

    private float bound(boolean x, boolean min) {
        float result = min ? Float.MAX_VALUE : -Float.MAX_VALUE;
        for (T set : mDataSets) {
            if (set.getEntries() == null) continue;
            for (Entry e : set.getEntries()) {
                float v = x ? e.getX() : e.getY();
                result = min ? Math.min(result, v) : Math.max(result, v);
            }
        }
        return result;
    }
}
