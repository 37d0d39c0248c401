/*
 * Shows a bottom action sheet with remove and cancel buttons and forwards each tap to a
 * ViewStateListener without closing itself. Only the Activity constructor builds the content, full
 * width and content height over a fully transparent background. The sheet is neither focusable nor
 * outside-touchable, so touches outside reach the window behind and the sheet stays up until the
 * caller dismisses it.
 */
package com.gardador.wehome.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.ResourceUtils;

public class LabelMngBtmPopup extends PopupWindow implements View.OnClickListener {

    private Activity activity;

    public LabelMngBtmPopup(Activity activity) {
        this.activity = activity;
        initView();
    }

    public LabelMngBtmPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelMngBtmPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ViewStateListener listener;

    private void initView() {

        View contentView = ResourceUtils.inflateLayout(activity, R.layout.popup_label_mng_btm);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(false);
        setOutsideTouchable(false);
        Animation animation = AnimationUtils.loadAnimation(activity,
                R.anim.choose_img_popshow);
        contentView.startAnimation(animation);


        TextView tvRemove = (TextView) contentView.findViewById(R.id.tv_remove);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);

        tvRemove.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The remove button calls onCancel and the cancel button calls onDismiss. The caller
        // decides what each does, and setListener must come first since neither call checks for
        // null.
        switch (v.getId()) {

            case R.id.tv_remove:

                listener.onCancel();

                break;

            case R.id.tv_cancel:

                listener.onDismiss();

                break;
        }
    }

    public void setListener(ViewStateListener listener) {
        this.listener = listener;
    }
}
