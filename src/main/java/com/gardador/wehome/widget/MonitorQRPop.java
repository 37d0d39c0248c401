/*
 * Keeps the context it was built with so it can dim the host window and restore it around the
 * popup. setWindowAlpha changes the opacity of the Activity window behind that context, and
 * onDismiss sets it back to fully opaque.
 */
package com.gardador.wehome.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class MonitorQRPop extends PopupWindow implements PopupWindow.OnDismissListener{

    private Context context;

    public MonitorQRPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MonitorQRPop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    /**
     * context must be an Activity or the cast throws ClassCastException. alpha runs from 0
     * (transparent) to 1 (opaque), and FLAG_DIM_BEHIND is added on every call, the restore to 1
     * included.
     */
    public static void setWindowAlpha(Context context, float alpha) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }


    @Override
    public void onDismiss() {
        MonitorQRPop.setWindowAlpha(context, 1f);
    }
}
