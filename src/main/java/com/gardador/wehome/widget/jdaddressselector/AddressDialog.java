/*
 * Hosts the selector's view as the content of an untitled dialog pinned to the bottom at full
 * width, and passes the listener through to the selector.
 */
package com.gardador.wehome.widget.jdaddressselector;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Shows an AddressSelector across the bottom of the screen.
 */
public class AddressDialog extends Dialog {

    private final AddressSelector selector;

    public AddressDialog(Context context, AddressSelector selector) {
        super(context);
        this.selector = selector;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = selector.getView();
        // A view can have only one parent. Detaching it first lets the same selector be shown in a
        // new dialog without setContentView failing.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        selector.setOnAddressSelectedListener(listener);
    }
}
