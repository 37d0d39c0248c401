// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview.listener.OnTimeSelectChangeListener), written from this project's callers.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
