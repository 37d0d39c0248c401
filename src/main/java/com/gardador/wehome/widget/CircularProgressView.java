/*
 * Draws a full track ring and then the progress arc over it on every draw. Both sit in the
 * top-left square whose side is the smaller of width and height. Subclasses reuse the shared paint
 * and the progress field.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.ResourceUtils;

/**
 * A grey ring with an arc in the main colour for the progress (0..100), starting at the top.
 */
public class CircularProgressView extends View {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int progress;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** May be called from any thread. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        // postInvalidate queues the redraw on the UI thread, which is what lets callers on other
        // threads use this method.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ResourceUtils.dpToPx(6);
        float size = Math.min(getWidth(), getHeight());
        // Inset by half the stroke so the 6 dp line stays inside the square.
        RectF oval = new RectF(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(ResourceUtils.getColor2(R.color.gray_line));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(ResourceUtils.getColor2(R.color.colorMain));
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise; progress 25 gives a 90 degree
        // arc.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
    }
}
