/*
 * A popup that reports which of two option views was tapped, as 0 for tv_alert or 1 for tv_repair,
 * to an OrderSelectListener, and then closes. Its constructors set no content view, and onClick
 * runs only for views that have this popup as their click listener.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.gardador.wehome.R;

public class OrderSelectPopup extends PopupWindow implements View.OnClickListener {

    private OrderSelectListener listener;

    public void setOrderSelectListener(OrderSelectListener listener) {
        this.listener = listener;
    }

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
                // The listener is set through setOrderSelectListener; when unset, the click only
                // dismisses the popup.
                if (listener != null) listener.onOptionSelected(0);
                break;
            case R.id.tv_repair:
                if (listener != null) listener.onOptionSelected(1);
                break;
        }

        // Clicks from any other id also reach this line, so every click closes the popup.
        dismiss();
    }

    public interface OrderSelectListener {
        void onOptionSelected(int option);
    }
}
