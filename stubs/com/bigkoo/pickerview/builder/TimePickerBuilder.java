// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview.builder.TimePickerBuilder), written from this project's callers.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimePickerBuilder {
    private final PickerOptions options = new PickerOptions();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options.context = context;
        options.timeSelectListener = listener;
    }

    /** Which of year, month, day, hours, minutes, seconds are shown. */
    public TimePickerBuilder setType(boolean[] type) { options.type = type; return this; }
    public TimePickerBuilder setTitleText(String text) { options.textContentTitle = text; return this; }
    public TimePickerBuilder setSubmitColor(int color) { options.textColorConfirm = color; return this; }
    public TimePickerBuilder setCancelColor(int color) { options.textColorCancel = color; return this; }
    public TimePickerBuilder setTitleColor(int color) { options.textColorTitle = color; return this; }
    public TimePickerBuilder setTitleBgColor(int color) { options.bgColorTitle = color; return this; }
    public TimePickerBuilder setTextColorCenter(int color) { options.textColorCenter = color; return this; }
    public TimePickerBuilder setDividerColor(int color) { options.dividerColor = color; return this; }
    public TimePickerBuilder setTitleSize(int size) { options.textSizeTitle = size; return this; }
    public TimePickerBuilder setContentTextSize(int size) { options.textSizeContent = size; return this; }
    public TimePickerBuilder isCyclic(boolean cyclic) { options.cyclic = cyclic; return this; }

    /**
     * A null label here appends the text null to every item of its wheel; the library instead
     * shows its default unit for that wheel.
     */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        options.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        options.timeSelectChangeListener = listener;
        return this;
    }

    /**
     * The library's builder also has setDate and setRangDate, which this stub lacks, so its picker
     * always opens at the current time with years 1900 to 2100.
     */
    public TimePickerView build() {
        return new TimePickerView(options);
    }
}
