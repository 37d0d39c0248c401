/*
 * Draws the whole battery in onDraw from the view's current size, so it scales with any layout.
 * setPower stores a clamped level and requests a redraw.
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
 * A battery outline filled to the power level (0..100): red at 20 or below, else the main colour.
 */
public class BatteryView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int power = 100;

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPower(int power) {
        // Out-of-range values are clamped, e.g. 130 becomes 100 and -5 becomes 0.
        this.power = Math.max(0, Math.min(100, power));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Example for 120 x 40 px: stroke 4 and cap 10. The outline spans x 2..108, so its border
        // stays inside the view. The fill is at most 120 - 10 - 8 = 102 px wide, so power 50 fills
        // x 4..55.
        float stroke = Math.max(2, h / 10);
        float capWidth = w / 12;
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        canvas.drawRect(stroke / 2, stroke / 2, w - capWidth - stroke / 2, h - stroke / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(w - capWidth, h / 3, w, h * 2 / 3, paint);
        paint.setColor(power <= 20 ? ResourceUtils.getColor2(R.color.red) : ResourceUtils.getColor2(R.color.colorMain));
        float inner = w - capWidth - stroke * 2;
        canvas.drawRect(new RectF(stroke, stroke, stroke + inner * power / 100f, h - stroke), paint);
    }
}
