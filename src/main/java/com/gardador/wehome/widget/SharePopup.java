/*
 * Bottom share popup that offers two share choices and a cancel option, and reports each choice to
 * an OnShareClickListener. Only the Activity constructor builds the content: it inflates the
 * layout, makes the popup full width, focusable and closable by an outside touch, and plays an
 * entry animation. Showing the popup through either overridden show method dims the host window to
 * 0.6 alpha. The dismiss listener sets it back to 1, so any way of closing the popup undoes the
 * dim.
 */
package com.gardador.wehome.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.ResourceUtils;

public class SharePopup extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private OnShareClickListener shareListener;

    public SharePopup(Activity activity) {
        this.activity = activity;
        initView();
    }

    public SharePopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SharePopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        View view = ResourceUtils.inflateLayout(activity, R.layout.popup_share);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // The transparent drawable lets the layout's own background show through.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);

        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.choose_img_popshow));

        TextView tvWx = (TextView) view.findViewById(R.id.tv_wx);
        TextView tvCircle = (TextView) view.findViewById(R.id.tv_circle);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvCircle.setOnClickListener(this);
        tvWx.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // The window is dimmed when the popup is shown. The dismiss
        // listener below restores full alpha.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
               setBackgroundAlpha(activity, 1f);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Cancel has no case and falls through to dismiss, so every click closes the popup, after
        // notifying the listener for the two share views.
        switch (v.getId()) {
            case R.id.tv_wx:
                shareListener.onWechatShare();
                break;
            case R.id.tv_circle:
                shareListener.onCircleShare();
                break;
        }
        dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The activity is null when the popup is built through the AttributeSet constructors, so
        // no dimming happens then.
        if (activity != null) {
            setBackgroundAlpha(activity, 0.6f);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        if (activity != null) {
            setBackgroundAlpha(activity, 0.6f);
        }
    }

    public void setShareListener(OnShareClickListener shareListener){
        this.shareListener = shareListener;
    }

    /**
     * Casts the context to an Activity, writes the alpha into its window attributes and adds the
     * dim-behind flag. Passing 1f restores full opacity, but the flag stays set.
     */
    public void setBackgroundAlpha(Context context, float bgAlpha) {
        Activity myActivity = (Activity) context;
        WindowManager.LayoutParams params = myActivity.getWindow().getAttributes();
        params.alpha = bgAlpha;
        myActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        myActivity.getWindow().setAttributes(params);
    }

    public interface OnShareClickListener {
        void onWechatShare();
        void onCircleShare();
    }
}
