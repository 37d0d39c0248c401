// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting.charts.BarLineChartBase): a plain chart view holding data, axes, legend and settings and drawing them simply, written from this project's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/** Zoom, drag and highlight are not rebuilt; their switches are only held. */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    /**
     * Every set's values pass through this one default formatter; MPAndroidChart uses each data
     * set's own value formatter instead.
     */
    private static final ValueFormatter VALUE_FORMATTER = new ValueFormatter() {
    };

    protected T mData;
    private String mNoDataText = "No chart data available.";
    private Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private OnChartGestureListener mGestureListener;
    private boolean mDrawBorders;
    private boolean mDrawGridBackground;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom;
    private boolean mDragYEnabled = true;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Content area of the last draw, in pixels. */
    protected float mLeft, mTop, mRight, mBottom;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public Description getDescription() {
        return mDescription;
    }

    /**
     * Held only: onDraw never draws the description, which MPAndroidChart draws in the chart's
     * bottom-right corner when it is enabled.
     */
    public void setDescription(Description description) {
        mDescription = description;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDragYEnabled(boolean enabled) {
        mDragYEnabled = enabled;
    }

    /** Extra x range on each side, in x units (bars use half their width). */
    protected float getXPadding() {
        return 0f;
    }

    protected abstract void drawData(Canvas canvas);

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected float toX(float x) {
        return mLeft + (x - mXAxis.mAxisMinimum) / (mXAxis.mAxisMaximum - mXAxis.mAxisMinimum) * (mRight - mLeft);
    }

    protected float toY(float y) {
        return mBottom - (y - mAxisLeft.mAxisMinimum) / (mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum) * (mBottom - mTop);
    }

    /** A tap reports start, single tap and end to the gesture listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureListener == null) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mGestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            mGestureListener.onChartSingleTapped(event);
            mGestureListener.onChartGestureEnd(event, ChartTouchListener.ChartGesture.SINGLE_TAP);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setPathEffect(null);
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(dp(12f));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        float pad = getXPadding();
        mXAxis.calculate(mData.getXMin() - pad, mData.getXMax() + pad);
        // Both y axes get the same range from all data, with the minimum taken no higher than
        // zero; MPAndroidChart sizes each axis from the sets bound to it.
        mAxisLeft.calculate(Math.min(0f, mData.getYMin()), mData.getYMax());
        mAxisRight.calculate(Math.min(0f, mData.getYMin()), mData.getYMax());
        boolean legendRow = mLegend.isEnabled() && !mLegend.isDrawInsideEnabled();
        // Only BOTTOM draws below; BOTH_SIDED and the inside positions all draw like TOP here,
        // unlike MPAndroidChart.
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        // Fixed dp margins; MPAndroidChart computes these offsets from label widths and legend
        // size.
        mLeft = dp(mAxisLeft.isEnabled() ? 36f : 8f);
        mRight = getWidth() - dp(mAxisRight.isEnabled() ? 36f : 8f);
        mTop = dp(mXAxis.isEnabled() && !xBottom ? 20f : 8f);
        mBottom = getHeight() - dp((mXAxis.isEnabled() && xBottom ? 20f : 8f) + (legendRow ? 20f : 0f));
        mPaint.setStyle(Paint.Style.FILL);
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mLeft, mTop, mRight, mBottom, mPaint);
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(mLeft, mTop, mRight, mBottom, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
        }
        // No grid lines are drawn for either axis, though MPAndroidChart draws them by default.
        drawXAxis(canvas, xBottom);
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawData(canvas);
        if (mLegend.isEnabled()) drawLegend(canvas);
    }

    private void drawXAxis(Canvas canvas, boolean bottom) {
        if (!mXAxis.isEnabled()) return;
        float lineY = bottom ? mBottom : mTop;
        setText(mXAxis, Paint.Align.CENTER);
        for (float v : mXAxis.getLabelValues()) {
            float y = bottom ? lineY + mPaint.getTextSize() + dp(2f) : lineY - dp(4f);
            canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(v), toX(v), y, mPaint);
        }
        if (mXAxis.isDrawAxisLineEnabled()) canvas.drawLine(mLeft, lineY, mRight, lineY, mPaint);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) return;
        float min = axis.getAxisMinimum(), range = axis.getAxisMaximum() - min;
        float lineX = left ? mLeft : mRight;
        setText(axis, left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float v : axis.getLabelValues()) {
            float y = mBottom - (v - min) / range * (mBottom - mTop);
            canvas.drawText(axis.getValueFormatter().getFormattedValue(v), lineX + dp(left ? -4f : 4f), y + mPaint.getTextSize() / 3f, mPaint);
        }
        if (axis.isDrawAxisLineEnabled()) canvas.drawLine(lineX, mTop, lineX, mBottom, mPaint);
        for (LimitLine line : axis.getLimitLines()) {
            float y = mBottom - (line.getLimit() - min) / range * (mBottom - mTop);
            mPaint.setColor(line.getLineColor());
            mPaint.setStrokeWidth(dp(line.getLineWidth()));
            mPaint.setPathEffect(line.getDashPathEffect());
            canvas.drawLine(mLeft, y, mRight, y, mPaint);
            mPaint.setPathEffect(null);
            mPaint.setStrokeWidth(0f);
            if (line.getLabel() == null) continue;
            setText(line, Paint.Align.RIGHT);
            // Only RIGHT_BOTTOM goes below the line; LEFT_TOP and LEFT_BOTTOM are drawn like
            // RIGHT_TOP, at the right end above it.
            boolean below = line.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
            canvas.drawText(line.getLabel(), mRight - dp(4f), below ? y + mPaint.getTextSize() + dp(2f) : y - dp(4f), mPaint);
        }
    }

    private void drawLegend(Canvas canvas) {
        float form = dp(mLegend.getFormSize());
        setText(mLegend, Paint.Align.LEFT);
        float width = 0f;
        for (DataSet<?> set : mData.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) width += form + dp(4f) + mPaint.measureText(set.getLabel()) + dp(8f);
        }
        float x = dp(8f);
        if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER) x = (getWidth() - width) / 2f;
        else if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) x = getWidth() - width - dp(8f);
        float y = getHeight() - dp(6f);
        for (DataSet<?> set : mData.getDataSets()) {
            String label = set.getLabel();
            if (label == null || label.isEmpty()) continue;
            mPaint.setColor(set.getColor());
            if (mLegend.getForm() == Legend.LegendForm.LINE) {
                mPaint.setStrokeWidth(dp(2f));
                canvas.drawLine(x, y - form / 2f, x + form, y - form / 2f, mPaint);
                mPaint.setStrokeWidth(0f);
            } else {
                canvas.drawRect(x, y - form, x + form, y, mPaint);
            }
            x += form + dp(4f);
            mPaint.setColor(mLegend.getTextColor());
            canvas.drawText(label, x, y, mPaint);
            x += mPaint.measureText(label) + dp(8f);
        }
    }

    private void setText(ComponentBase component, Paint.Align align) {
        mPaint.setColor(component.getTextColor());
        mPaint.setTextSize(dp(component.getTextSize()));
        mPaint.setTextAlign(align);
    }

    /** Draws a data set's value labels above its points when they are on. */
    protected void drawValues(Canvas canvas, DataSet<?> set) {
        if (!set.isDrawValuesEnabled()) return;
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(dp(set.getValueTextSize()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (Entry e : set.getEntries()) {
            canvas.drawText(VALUE_FORMATTER.getFormattedValue(e.getY()), toX(e.getX()), toY(e.getY()) - dp(4f), mPaint);
        }
    }
}
