// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview.view.TimePickerView): year..second wheels as set by setType, written from this project's callers.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /** Wheel value 0 stands for MIN; months show 1..12. */
    private static final int[] MIN = {1900, 0, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 11, 31, 23, 59, 59};
    private static final int DAY = 2;

    private final Calendar date = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) continue;
            String[] values = new String[MAX[i] - MIN[i] + 1];
            for (int v = MIN[i]; v <= MAX[i]; v++) {
                int shown = i == 1 ? v + 1 : v;
                values[v - MIN[i]] = (i == 0 ? String.valueOf(shown) : String.format("%02d", shown)) + options.labels[i];
            }
            // Unlike the library's WheelView, each wheel here is an Android NumberPicker holding
            // an index from MIN, and NumberPicker.setValue does not fire its change listener, so
            // code that sets a wheel must call that listener itself.
            pickers[i] = addWheel(values, date.get(FIELDS[i]) - MIN[i], options.cyclic);
            final int wheel = i;
            pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    onWheel(wheel, newVal + MIN[wheel]);
                }
            });
        }
        fitDays();
    }

    private void onWheel(int wheel, int value) {
        int day = wheel == DAY ? value : date.get(Calendar.DAY_OF_MONTH);
        date.set(Calendar.DAY_OF_MONTH, 1);
        date.set(FIELDS[wheel], value);
        date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        fitDays();
        if (mPickerOptions.timeSelectChangeListener != null) {
            mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(date.getTime());
        }
    }

    /** The day wheel offers only the days of the chosen month. */
    private void fitDays() {
        NumberPicker days = pickers[DAY];
        if (days == null) return;
        days.setMaxValue(date.getActualMaximum(Calendar.DAY_OF_MONTH) - 1);
        days.setWrapSelectorWheel(mPickerOptions.cyclic);
        days.setValue(date.get(Calendar.DAY_OF_MONTH) - 1);
    }

    @Override
    protected void returnData(View submit) {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(date.getTime(), submit);
        }
    }
}
