/*
 * Lays all children side by side and reveals the buttons by scrolling its own content left,
 * keeping scrollX between 0 and the buttons' total width. It intercepts only horizontal drags
 * beyond the touch slop, so taps still reach the children. A static field shared by every instance
 * remembers which row is open.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row that slides left to uncover buttons: the first child is the row and fills the width,
 * the other children sit to its right. Releasing past half the buttons' width leaves the row open;
 * only one row is open at a time, and closeMenu() closes it.
 */
public class SwipeMenu extends ViewGroup {

    private static SwipeMenu openMenu;
    private final int touchSlop;
    private int menuWidth;
    private float downX;
    private float lastX;
    private boolean dragging;

    public SwipeMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void closeMenu() {
        if (openMenu != null) {
            openMenu.scrollTo(0, 0);
            openMenu = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the spec size whatever the mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The row gets exactly the full width. Buttons are measured from their own layout
            // widths, and those measured widths add up to menuWidth.
            int childWidthSpec = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
            if (i > 0) {
                menuWidth += child.getMeasuredWidth();
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child spans the full height at the next x, so the buttons start at the right
            // edge, off screen until scrolled in.
            child.layout(left, 0, left + child.getMeasuredWidth(), getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                // Touching another row closes the one that is open.
                if (openMenu != null && openMenu != this) {
                    closeMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts, so vertical list scrolling is not taken over.
                dragging = Math.abs(ev.getX() - downX) > touchSlop;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Stops the parent list from intercepting while the row follows the finger.
                getParent().requestDisallowInterceptTouchEvent(true);
                // On the first move after interception, lastX still holds the down position, so
                // that step also covers the slop distance.
                scrollTo((int) Math.max(0, Math.min(menuWidth, getScrollX() + lastX - ev.getX())), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearer end: with menuWidth 300, scrollX 151 opens fully and 150
                // closes.
                boolean open = getScrollX() > menuWidth / 2;
                scrollTo(open ? menuWidth : 0, 0);
                // Closing this row clears openMenu only if this row was the open one.
                openMenu = open ? this : (openMenu == this ? null : openMenu);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
