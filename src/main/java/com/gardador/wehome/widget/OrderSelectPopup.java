package com.gardador.wehome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.gardador.wehome.R;

/**
 * Popup offering two options, reported as 0 for tv_alert and 1 for tv_repair; any click dismisses
 * it.
 */
public class OrderSelectPopup extends PopupWindow implements View.OnClickListener {

    private OrderSelectListener listener;

    public OrderSelectPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderSelectPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_alert:
                // The listener has no setter here, so it must be assigned before a click or this
                // line throws NullPointerException.
                listener.onOptionSelected(0);
                break;
            case R.id.tv_repair:
                listener.onOptionSelected(1);
                break;
        }

        dismiss();
    }

    public interface OrderSelectListener {
        void onOptionSelected(int option);
    }
}
