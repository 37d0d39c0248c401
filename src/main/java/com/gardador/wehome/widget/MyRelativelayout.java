/*
 * A RelativeLayout that the user can drag inside its RelativeLayout parent and that snaps to the
 * left or right edge on release. It moves by rewriting its own left and top margins and handing
 * them to the parent's updateViewLayout, so it must be positioned by those margins. A gesture of
 * at most 100 ms counts as a tap and its release is passed on for click handling. For longer
 * gestures the release is withheld. The start point, bounds and timing live in fields shared
 * across the DOWN, MOVE and UP events.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.gardador.wehome.utils.ResourceUtils;

public class MyRelativelayout extends RelativeLayout {

        private long startTime = 0;
        private long endTime = 0;
        private int sx;
        private int sy;
        private MySwipeRefreshLayout refreshlayout;
        private RelativeLayout parentController;
        private LayoutParams params;
        private boolean isclick;
        private int screenWidth;
        private int screenHeight;

        public MyRelativelayout(Context context) {
            super(context);
            init();
        }

        public MyRelativelayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public MyRelativelayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            // A view built from XML is usually not attached yet when constructed, so both may be
            // null here; dispatchTouchEvent fills them on first touch. The cast requires a
            // RelativeLayout parent.
            parentController = (RelativeLayout) getParent();
            params = (LayoutParams) getLayoutParams();
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Bounds are read before this event changes any margin, so each move is applied
            // relative to where the view was last laid out.
            int left = getLeft();
            int top = getTop();
            int right = getRight();
            int bottom = getBottom();
            if (parentController == null) {
                parentController = (RelativeLayout) getParent();
            }

            if (params == null) {
                params = (LayoutParams) getLayoutParams();
            }

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The horizontal bound comes from ResourceUtils.getScreenWidth(), the vertical
                    // one from the parent's height; both are refreshed only on DOWN.
                    screenWidth = ResourceUtils.getScreenWidth();
                    screenHeight = parentController.getHeight();
                    sx = (int) ev.getRawX();
                    sy = (int) ev.getRawY();
                    isclick = false;
                    startTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int x = (int) ev.getRawX();
                    int y = (int) ev.getRawY();
                    // When no DOWN set a start point and both are still 0, the first move uses its
                    // own position as the start, so the view does not jump by the full raw
                    // coordinate.
                    if (sx==sy&&sx==0){
                        sx=x;
                        sy=y;
                    }
                    int updateX = x - sx;
                    int updateY = y - sy;

                    // Example: screenWidth 1080, width 200, left 950 and a 100 px drag give l =
                    // 1050, clamped to 880; negative results clamp to 0.
                    int l = left + updateX;
                    int t = top + updateY;
                    if (l < 0){
                        l = 0;
                    }
                    if (l > screenWidth - getWidth()){
                        l = screenWidth - getWidth();
                    }
                    if (t < 0){
                        t = 0;
                    }
                    if (t > screenHeight - getHeight()){
                        t = screenHeight - getHeight();
                    }

                    params.leftMargin = l;
                    params.topMargin = t;

                    parentController.updateViewLayout(this, params);
                    // Moving the start point to the current position means each MOVE applies only
                    // the delta since the previous event.
                    sx = (int) ev.getRawX();
                    sy = (int) ev.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    endTime = System.currentTimeMillis();
                    if (endTime - startTime > 100.0) {
                        isclick = false;
                    } else {
                        isclick = true;
                    }
                    int ml = getLeft();
                    int mt = getTop();
                    // The left edge, not the centre, is compared to half the screen width. With
                    // screenWidth 1080 and width 200, left 500 snaps to 0 and left 600 snaps to
                    // 880, while the top margin is kept.
                    if (ml <= screenWidth / 2) {
                        params.leftMargin = 0;
                        params.topMargin = mt;
                    } else {
                        params.leftMargin = screenWidth-getWidth();
                        params.topMargin = mt;
                    }
                    parentController.updateViewLayout(this, params);

                    sx = (int) ev.getRawX();
                    sy = (int) ev.getRawY();
                    // A tap passes the release to super so child click handling completes. A drag
                    // returns false, so the release never reaches the children.
                    return isclick ? super.dispatchTouchEvent(ev) : isclick;

            }

            return super.dispatchTouchEvent(ev);
        }


        public void setRefreshlayout(MySwipeRefreshLayout refreshlayout) {
            this.refreshlayout = refreshlayout;
        }
    }
