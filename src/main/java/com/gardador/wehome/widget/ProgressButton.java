/*
 * Paints its own pill background in onDraw and draws either the text or a rotating arc, depending
 * on the loading flag. performClick sets the flag and reset clears it. While loading, onDraw
 * animates the spinner by posting another redraw every 16 ms.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A rounded button that, once tapped, hides its text and spins an arc until reset() is called;
 * it takes no further taps meanwhile.
 */
public class ProgressButton extends TextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int bgColor;
    private int proColor;
    private boolean loading;
    private int angle;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    public void setProColor(int color) {
        proColor = color;
    }

    public void setButtonText(String text) {
        setText(text);
    }

    public void reset() {
        loading = false;
        setEnabled(true);
        invalidate();
    }

    @Override
    public boolean performClick() {
        // The click listener runs before loading is set.
        boolean handled = super.performClick();
        loading = true;
        setEnabled(false);
        invalidate();
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        // A corner radius of h / 2 makes the ends fully round.
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), h), h / 2, h / 2, paint);
        if (!loading) {
            super.onDraw(canvas);
            return;
        }
        // For a 48 px tall button: arc radius 12 px and stroke 3 px, centred in the view.
        float r = h / 4;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 4);
        paint.setColor(proColor);
        canvas.drawArc(new RectF(getWidth() / 2f - r, h / 2 - r, getWidth() / 2f + r, h / 2 + r), angle, 270, false, paint);
        // Advances 10 degrees per frame, a full turn every 36 frames. onDraw keeps scheduling
        // itself until reset clears loading.
        angle = (angle + 10) % 360;
        postInvalidateDelayed(16);
    }
}
