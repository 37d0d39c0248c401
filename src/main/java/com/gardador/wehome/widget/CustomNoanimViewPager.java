/*
 * Makes a ViewPager that changes page only from code. The one-argument setCurrentItem jumps
 * without animation. Touches are neither intercepted nor consumed, so swipes cannot turn pages and
 * go to the child views instead.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomNoanimViewPager extends ViewPager{
    public CustomNoanimViewPager(Context context) {
        super(context);
    }

    public CustomNoanimViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 切换页面时不使用滑动动画
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item,false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // The caller's choice is kept here, so passing true still animates.
        super.setCurrentItem(item, smoothScroll);
    }

    /**
     * 不拦截触摸事件，交给子控件处理
     */

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * 禁止手势拖动
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
