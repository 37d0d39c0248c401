/*
 * Forwards dp conversion, colour lookup and inflating to ResourceUtils, so the results match
 * calling it directly.
 */
package com.gardador.wehome.utils;

import android.content.Context;
import android.view.View;

public class ViewUtils {

    public static int dpToPx(int dp) {
        return ResourceUtils.dpToPx(dp);
    }

    public static int getColor(int id) {
        return ResourceUtils.getColor2(id);
    }

    public static View inflate(Context context, int layoutId) {
        return ResourceUtils.inflateLayout(context, layoutId);
    }
}
