/*
 * Stores each ripple only as its start time in waveStarts and recomputes every circle from the
 * clock on each draw. While running, it posts a redraw every 16 ms. The setters change colour,
 * style, timing and growth curve; start sets the running flag and begins the draw loop.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripples from the centre: after start() a new circle appears every duration / 5 ms and grows from
 * the initial radius to the view's edge over duration ms, fading out as it grows.
 */
public class WaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> waveStarts = new ArrayList<>();
    private long duration = 2000;
    private float initialRadius;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;
    private long lastWave;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInitialRadius(int radius) {
        initialRadius = radius;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void start() {
        running = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        long now = System.currentTimeMillis();
        // lastWave starts at 0, so the first frame adds a wave at once. With the default 2000 ms,
        // a new wave follows every 400 ms.
        if (now - lastWave >= duration / 5) {
            waveStarts.add(now);
            lastWave = now;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        int color = paint.getColor();
        Iterator<Long> it = waveStarts.iterator();
        while (it.hasNext()) {
            // t is the fraction of duration elapsed; waves at 1 or beyond are removed.
            float t = (now - it.next()) / (float) duration;
            if (t >= 1) {
                it.remove();
                continue;
            }
            float f = interpolator.getInterpolation(t);
            // Alpha fades with the interpolated fraction, e.g. f = 0.5 gives 127. The radius grows
            // linearly in f from initialRadius to half the smaller side.
            paint.setAlpha((int) (255 * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, initialRadius + (maxRadius - initialRadius) * f, paint);
        }
        // setAlpha changes the paint's colour, so the original colour is restored for the next
        // frame.
        paint.setColor(color);
        postInvalidateDelayed(16);
    }
}
