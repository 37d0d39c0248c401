/*
 * A PopupWindow subclass that only passes its context, attributes and optional style attribute to
 * the PopupWindow constructors.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

public class RolePopup extends PopupWindow {


    public RolePopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RolePopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
