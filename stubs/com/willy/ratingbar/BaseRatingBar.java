// Stand-in for SimpleRatingBar 1.4 (com.willy.ratingbar.BaseRatingBar): a row of five stars rated by tap or drag, written from this project's callers.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class BaseRatingBar extends LinearLayout {
    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating);
    }

    private static final int NUM_STARS = 5;
    private float rating;
    private boolean clickable = true;
    private boolean scrollable = true;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        // XML attributes reach only LinearLayout here, and the count is fixed at five. The library
        // reads its srb_ attributes, such as the star count, rating and drawables.
        super(context, attrs);
        for (int i = 0; i < NUM_STARS; i++) {
            addView(new ImageView(context), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setRating(0);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(NUM_STARS, rating));
        for (int i = 0; i < NUM_STARS; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < Math.round(this.rating)
                    ? android.R.drawable.star_big_on : android.R.drawable.star_big_off);
        }
        if (listener != null) listener.onRatingChange(this, this.rating);
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickable && !scrollable) return false;
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_MOVE && scrollable) || (action == MotionEvent.ACTION_UP && clickable)) {
            float stars = (float) Math.ceil(event.getX() / getWidth() * NUM_STARS);
            if (stars != rating) setRating(stars);
        }
        return true;
    }
}
