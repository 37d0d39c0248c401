/*
 * Adjusts AppBarLayout flings using the scroll direction recorded in onNestedPreScroll.
 * onNestedFling reads that flag, flips the velocity sign to match it, and for RecyclerView targets
 * decides the consumed flag before the base behavior runs. The flag starts false, so a fling
 * before any pre-scroll is handled as if the last scroll had dy of zero or less.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 修正AppBarLayout的fling，<br/>
 * 1.fling方向与上次滚动方向不一致时，把速度取反；<br/>
 * 2.RecyclerView向下fling时，仅当第一个可见项的位置大于3才视为已消费。<br/>
 */

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    private boolean scrollingUp;

    public FixAppBarLayoutBehavior() {
        super();
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout parent, AppBarLayout abl, View target, float velocityX, float velocityY, boolean consumed) {
        // After this step any nonzero velocity has the sign of the last scroll, e.g. scrollingUp
        // true turns -800 into 800, so the block below runs only when the last dy was zero or
        // negative.
        if ((velocityY > 0 && !scrollingUp) || (velocityY < 0 && scrollingUp)) {
            velocityY = velocityY * -1;
        }

        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            consumed = childAdapterPosition > 3;
        }
        return super.onNestedFling(parent, abl, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed);
        // The direction is stored after the base call, and the next fling reads it.
        scrollingUp = dy > 0;
    }

}
