/*
 * Shows a sequence of full-screen guide images one at a time, moving to the next image on each tap
 * and closing after the last one. Building the popup dims the host activity window to half
 * opacity, and the dismiss callback restores full opacity. Both calls use the context field, which
 * must be an Activity.
 */
package com.gardador.wehome.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.ResourceUtils;

import java.util.List;

public class SafeGuidePopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    private ImageView picView;
    /**
     * Index into imageResIds of the image currently on screen.
     */
    int pageIndex = 0;
    private int[] imageResIds = new int[]{};


    public SafeGuidePopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SafeGuidePopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public SafeGuidePopup(Context context, int[] imageResIds) {
        super(context);
        this.imageResIds = imageResIds;
        this.context = context;
        this.labels = labels;
        initView();
    }

    private Context context;
    List<String> labels;

    private void initView() {
        View contentView = ResourceUtils.inflateLayout(R.layout.pop_safe_guide);
        setContentView(contentView);
        picView = (ImageView) contentView.findViewById(R.id.iv_pic);
        picView.setOnClickListener(this);
        // Needs at least one image id, or this index is out of bounds.
        picView.setImageResource(imageResIds[0]);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        // Taps outside do not close the popup, so taps on the image drive it.
        setOutsideTouchable(false);
        setOnDismissListener(this);
        setWindowAlpha(context, 0.5f);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pic:
                // With three images, taps at indexes 0 and 1 show images 1 and 2, and the tap at
                // index 2 dismisses.
                if (pageIndex == imageResIds.length - 1) {
                    dismiss();
                } else {
                    pageIndex++;
                    picView.setImageResource(imageResIds[pageIndex]);

                }
                break;
        }

    }

    @Override
    public void onDismiss() {
        setWindowAlpha(context, 1f);

    }

    /**
     * Casts the context to Activity, so any other context throws ClassCastException. It sets the
     * window's alpha and adds FLAG_DIM_BEHIND, which stays set after alpha is brought back to 1.
     */
    public static void setWindowAlpha(Context context, float alpha) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(layoutParams);
    }
}
