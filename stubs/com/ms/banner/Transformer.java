// Stand-in for Banner (com.ms.banner.Transformer, wenchaosong): page transformer classes by name, written from this project's callers.
package com.ms.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> Scale = ScaleTransformer.class;

    /** Pages beside the current one shrink to 85%. */
    static class ScaleTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            float scale = 1 - 0.15f * Math.min(1, Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
