/*
 * Keeps the on/off state in one field that onDraw reads. performClick is the only path that both
 * changes the state and notifies the listener.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.ResourceUtils;

/**
 * An on/off switch: a rounded track (main colour when on, grey when off) with a white knob. A tap
 * flips it and tells the listener; setStatus only shows a state and tells no one.
 */
public class SwitchButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean status;
    private OnCheckChangedListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setStatus(boolean status) {
        this.status = status;
        invalidate();
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // Flipped before super.performClick, so both the change listener and any click listener
        // see the new state.
        status = !status;
        invalidate();
        if (listener != null) {
            listener.onCheckChanged(this, status);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2;
        paint.setColor(status ? ResourceUtils.getColor2(R.color.colorMain) : ResourceUtils.getColor2(R.color.gray_line));
        canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob is centred one radius from the left or right end and shrunk by max(2, h / 12).
        // At h = 30 that is a centre 15 px from the end and a radius of 12.5.
        canvas.drawCircle(status ? w - r : r, r, r - Math.max(2, h / 12), paint);
    }

    public interface OnCheckChangedListener {
        void onCheckChanged(View view, boolean status);
    }
}
