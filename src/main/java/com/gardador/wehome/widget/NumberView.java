/*
 * Draws a whole number in large text, followed by a smaller unit string from R.string.temperature,
 * with a small dash in front when the value is negative. setTargetPercent stores the absolute
 * value and resets the shown count to 0. onDraw then raises the count by one on each frame and
 * schedules the next frame 20 ms later until the count reaches the target. Under wrap_content,
 * measureWidth and measureHeight size the view with the same two paints that onDraw uses.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.gardador.wehome.R;
import com.gardador.wehome.Styleables;
import com.gardador.wehome.utils.ResourceUtils;

public class NumberView extends View {
    private int mTextColor;
    private int mTextSize;
    /**
     * Absolute target, held as a float and compared in onDraw against the int count.
     */
    private float mTargetPercent = 0;
    private int mRingColor;
    private int mCircleBackground;
    private float mCurrentAngle;
    private float mStartSweepValue;
    private int mRadius;
    /**
     * The number currently drawn, counting up from 0 toward mTargetPercent.
     */
    private int mCurrentPercent;
    private Paint mTextPaint;
    private Paint mTextPaint2;
    /**
     * Set by setTargetPercent for negative input. It decides whether the dash is drawn and counted
     * in the width.
     */
    private boolean minus;


    public NumberView(Context context) {
        super(context);
        init(context);
    }


    public NumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads attributes: index 0 gives mCircleBackground and index 3
        // gives mTextColor, each with a fallback. They are read before init because init copies
        // mTextColor into both paints.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                Styleables.PercentageRingAttrs.PercentageRing);
        mCircleBackground = typedArray.getColor(0,
                0xFFAFB4DB);
        mTextColor = typedArray.getColor(3,
                0xFFFFFFFF);
        typedArray.recycle();
        init(context);
    }

    public NumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void init(Context context) {
        mStartSweepValue = -90;
        mCurrentAngle = 0;
        mCurrentPercent = 0;


        mTextPaint = new Paint();
        mTextPaint.setColor(mTextColor);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        // The number paint is 85 sp and the dash and unit paint is 30 sp. Both align left, so each
        // drawText x is the left edge of its text.
        mTextPaint.setTextSize(sp2px(85));
        mTextPaint.setTextAlign(Paint.Align.LEFT);


        mTextPaint2 = new Paint();
        mTextPaint2.setColor(mTextColor);
        mTextPaint2.setAntiAlias(true);
        mTextPaint2.setStyle(Paint.Style.FILL);
        mTextPaint2.setTextSize(sp2px(30));
        mTextPaint2.setTextAlign(Paint.Align.LEFT);
        mTextSize = (int) mTextPaint.getTextSize();

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // setMeasuredDimension below replaces whatever super.onMeasure set with the results of
        // measureWidth and measureHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (minus) {
            // The dash sits on a baseline three quarters of the way down, above the number's
            // baseline. The integer division runs first, so a height of 122 gives 122 / 4 * 3 =
            // 90.
            canvas.drawText("—", 0, getHeight() / 4 * 3, mTextPaint2);
            // Each piece starts where the previous one ends: the number at the dash's width, the
            // unit at the dash width plus the number width. Both sit on a baseline 5 dp above the
            // bottom.
            canvas.drawText(String.valueOf(mCurrentPercent), mTextPaint2.measureText("—"), getHeight() - dp2px(5), mTextPaint);
            canvas.drawText(ResourceUtils.getString2(R.string.temperature), mTextPaint2.measureText("—") + mTextPaint.measureText(String.valueOf(mCurrentPercent)), getHeight() - dp2px(5), mTextPaint2);
        } else {
            canvas.drawText(String.valueOf(mCurrentPercent), 0, getHeight() - dp2px(5), mTextPaint);
            canvas.drawText(ResourceUtils.getString2(R.string.temperature), mTextPaint.measureText(String.valueOf(mCurrentPercent)), getHeight() - dp2px(5), mTextPaint2);
        }


        // Example: a target of 25 takes 25 redraws spaced at least 20 ms apart, about half a
        // second or more. Each step also adds 3.6 degrees to mCurrentAngle.
        if (mCurrentPercent < mTargetPercent) {
            mCurrentPercent++;
            mCurrentAngle += 360 * 0.01;
            postInvalidateDelayed(20);
        }
    }

    /**
     * Each new value counts up again from 0, with a dash only while the value is negative.
     */
    public void setTargetPercent(int targetPercent) {
        minus = targetPercent < 0;
        this.mTargetPercent = Math.abs(targetPercent);
        mCurrentPercent = 0;
        // a wrap_content size follows the new value's digits
        requestLayout();
        invalidate();
    }
    public void setmRadius(int mRadius) {
        this.mRadius = mRadius;
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int mDefaultWidth = 0;

        // With WRAP_CONTENT the size is the summed text widths, the number's taken from the target
        // (a float, e.g. "25.0", so wider than the integer text that onDraw prints); EXACTLY and
        // UNSPECIFIED return the spec size.
        if (specMode == MeasureSpec.AT_MOST) {
            if (minus) {
                mDefaultWidth = (int) (mTextPaint.measureText(String.valueOf(mTargetPercent)) + mTextPaint2.measureText(ResourceUtils.getString2(R.string.temperature)) + mTextPaint2.measureText("—"));
            } else {
                mDefaultWidth = (int) (mTextPaint.measureText(String.valueOf(mTargetPercent)) + mTextPaint2.measureText(ResourceUtils.getString2(R.string.temperature)));
            }
            specSize = mDefaultWidth;

        }
        Log.i("这个控件的宽度----------", "specMode=" + specMode + " specSize=" + specSize);
        return specSize;
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);


        int mDefaultHeight = 0;

        if (specMode == MeasureSpec.AT_MOST) {
            // The number's height above its baseline, which onDraw puts 5 dp above the bottom.
            mDefaultHeight = (int) (dp2px(5) - mTextPaint.ascent());
            specSize = mDefaultHeight;
        }
        Log.i("这个控件的高度----------", "specMode:" + specMode + " specSize:" + specSize);
        return specSize;
    }
    private int dp2px(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 5 dp at density 1.5 gives
        // 7.5 + 0.5 = 8.
        return (int) (dp * scale + 0.5f);
    }

    private int sp2px(int sp) {
        // scaledDensity includes the user's font size setting, so the text grows with it. For
        // example, 85 sp at scaledDensity 3 gives 255.5, cast to 255.
        float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }
}
