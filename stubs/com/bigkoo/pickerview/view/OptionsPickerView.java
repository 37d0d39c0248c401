// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview.view.OptionsPickerView): one to three option wheels, written from this project's callers.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker[] pickers = new NumberPicker[3];

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1) {
        setNPicker(options1, null, null);
    }

    /** Independent (not linked) wheels. */
    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        List<?>[] lists = {options1, options2, options3};
        for (int i = 0; i < 3; i++) {
            // A wheel is built only once, so a later setPicker or setNPicker keeps the first lists
            // in this stub, whereas the library swaps in the new data.
            if (lists[i] == null || pickers[i] != null) continue;
            String[] values = new String[lists[i].size()];
            for (int j = 0; j < values.length; j++) values[j] = String.valueOf(lists[i].get(j));
            pickers[i] = addWheel(values, 0, mPickerOptions.cyclic);
        }
    }

    @Override
    protected void returnData(View submit) {
        if (mPickerOptions.optionsSelectListener == null) return;
        mPickerOptions.optionsSelectListener.onOptionsSelect(value(0), value(1), value(2), submit);
    }

    private int value(int i) {
        return pickers[i] == null ? 0 : pickers[i].getValue();
    }
}
