/*
 * Empty PopupWindow subclass that only forwards attribute-based construction to the framework,
 * adding no content or behaviour.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

public class ModelPopup extends PopupWindow {

    public ModelPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
