/*
 * Draws the parent's ring, then writes the clamped progress as text in the same square with the
 * shared paint. The text therefore takes the main colour left by the parent's arc.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.gardador.wehome.utils.ResourceUtils;

/**
 * A CircularProgressView with the percentage written in the middle.
 */
public class RoundProgressBar extends CircularProgressView {

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(ResourceUtils.dpToPx(18));
        paint.setTextAlign(Paint.Align.CENTER);
        // Subtracting half of ascent plus descent centres the glyphs vertically. With ascent -20
        // and descent 5, the baseline moves 7.5 px below the middle.
        canvas.drawText(progress + "%", size / 2, size / 2 - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
