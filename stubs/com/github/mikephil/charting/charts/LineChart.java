// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting.charts.LineChart): draws each line set as a plain polyline, written from this project's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries == null || entries.isEmpty()) continue;
            Path path = new Path();
            float px = toX(entries.get(0).getX()), py = toY(entries.get(0).getY());
            path.moveTo(px, py);
            for (int i = 1; i < entries.size(); i++) {
                float x = toX(entries.get(i).getX()), y = toY(entries.get(i).getY());
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    // Control points sit at the horizontal midpoint, level with each end; the
                    // library's cubic mode derives them from neighbouring points and a cubic
                    // intensity, default 0.2.
                    path.cubicTo((px + x) / 2f, py, (px + x) / 2f, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                px = x;
                py = y;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(px, mBottom);
                fill.lineTo(toX(entries.get(0).getX()), mBottom);
                fill.close();
                mPaint.setColor(set.getFillColor());
                // Fill alpha is fixed at 85, the library's default, with no per-set setting.
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
                mPaint.setAlpha(255);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(0f);
            if (set.isDrawCirclesEnabled()) {
                float r = dp(set.getCircleRadius());
                for (Entry e : entries) {
                    mPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(toX(e.getX()), toY(e.getY()), r, mPaint);
                    if (!set.isDrawCircleHoleEnabled()) continue;
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(toX(e.getX()), toY(e.getY()), r / 2f, mPaint);
                }
            }
            drawValues(canvas, set);
        }
    }
}
