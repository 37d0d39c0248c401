// Stand-in for WheelPicker (com.itheima.wheelpicker.WheelPicker, aigestudio's): a scroll wheel over a list, on Android's NumberPicker, written from this project's callers.
package com.itheima.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends NumberPicker {
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final List<Object> data = new ArrayList<>();
    private OnItemSelectedListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // This fires for each value the wheel passes while it scrolls, whereas the library
                // reports a selection only once the wheel settles.
                if (listener != null && newVal < data.size()) {
                    listener.onItemSelected(WheelPicker.this, data.get(newVal), newVal);
                }
            }
        });
    }

    public void setData(List data) {
        this.data.clear();
        this.data.addAll(data);
        String[] values = new String[Math.max(1, data.size())];
        values[0] = "";
        for (int i = 0; i < data.size(); i++) values[i] = String.valueOf(data.get(i));
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(0);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
