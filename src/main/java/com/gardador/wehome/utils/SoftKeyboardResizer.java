/*
 * Hooks a global layout listener on the activity's content view. Whenever the bottom edge of the
 * visible frame moves, it sets the view's height to that edge or back to match parent. attach must
 * run after setContentView, because it needs the content's first child.
 */
package com.gardador.wehome.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Makes a full-screen (translucent status bar) activity's content shrink above the soft keyboard,
 * which adjustResize does not do for such windows: the content's height follows the visible frame.
 */
public class SoftKeyboardResizer {

    public static void attach(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        final View child = content.getChildAt(0);
        // Without a child there is nothing to resize, so no listener is added.
        if (child == null) {
            return;
        }
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                child.getWindowVisibleDisplayFrame(r);
                int visible = r.bottom;
                // Comparing with the last value stops the listener from requesting a new layout on
                // every pass that its own change triggers.
                if (visible != lastHeight && visible > 0) {
                    int full = child.getRootView().getHeight();
                    ViewGroup.LayoutParams lp = child.getLayoutParams();
                    // A hidden strip taller than a quarter of the root counts as a keyboard. With
                    // a root of 1920 and a bottom of 1100, 820 > 480, so the height becomes 1100.
                    // A bottom of 1800 hides only 120, so the height stays match parent.
                    lp.height = full - visible > full / 4 ? visible : ViewGroup.LayoutParams.MATCH_PARENT;
                    child.requestLayout();
                    lastHeight = visible;
                }
            }
        });
    }
}
