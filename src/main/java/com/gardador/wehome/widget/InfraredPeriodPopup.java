/*
 * Popup with only attribute-based constructors forwarded to PopupWindow, plus a click handler
 * whose switch has no cases, so any click routed to it does nothing.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class InfraredPeriodPopup extends PopupWindow implements View.OnClickListener {
    public InfraredPeriodPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfraredPeriodPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }
}
