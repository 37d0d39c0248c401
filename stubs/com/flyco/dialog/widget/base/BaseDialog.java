// Stand-in for FlycoDialog 1.3 (com.flyco.dialog.widget.base.BaseDialog): a dialog around the subclass's view, scaled to the screen width, written from this project's callers.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    private float mWidthScale = 1;
    private BaseAnimatorSet mShowAnim;
    private View mContentView;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    /** Builds the dialog's view; subclasses may set widthScale and showAnim here. */
    public abstract View onCreateView();

    /** Called each time the dialog is about to show. */
    public abstract void setUiBeforShow();

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet showAnim) {
        mShowAnim = showAnim;
        return (T) this;
    }

    public int dp2px(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContentView = onCreateView();
        setContentView(mContentView);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout((int) (mContext.getResources().getDisplayMetrics().widthPixels * mWidthScale),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUiBeforShow();
        if (mShowAnim != null) mShowAnim.playOn(mContentView);
    }
}
