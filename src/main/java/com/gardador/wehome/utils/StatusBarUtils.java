/*
 * Reads the status bar height in pixels from the platform's internal dimen resource.
 */
package com.gardador.wehome.utils;

import android.content.Context;

/**
 * <pre>
 *     desc   : 状态栏相关的工具类
 * </pre>
 */
public class StatusBarUtils {
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        java.lang.reflect.Field field = null;
        int x = 0;
        int statusBarHeight = 0;
        try {
            // The internal R$dimen class is loaded by reflection to find the status_bar_height
            // resource id, which this context's resources then turn into pixels.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight =context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

}
