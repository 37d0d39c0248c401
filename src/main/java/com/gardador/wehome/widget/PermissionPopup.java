/*
 * Shows a full-width popup with a title and description. Only the Activity constructor builds
 * content: it inflates the layout, fills two text views and starts the top-in animation. The
 * AttributeSet constructors call no setup, so they leave the window without content.
 */
package com.gardador.wehome.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.ViewUtils;

/**
 * @ Description 权限弹出弹出
 */


public class PermissionPopup extends PopupWindow  implements  View.OnClickListener {



    public PermissionPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PermissionPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Activity activity;
    private String title;
    private String description;

    /**
     * The fields must be set before initView, because it reads title and description to fill the
     * text views.
     */
    public PermissionPopup(Activity activity,String title,String description) {
        this.activity=activity;
        this.title=title;
        this.description=description;
        initView();
    }

    private void initView() {
        View contentView= ViewUtils.inflate(activity, R.layout.popup_permission);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //点击其他区域消失
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // Focus lets the popup take key events, such as back, so it can be dismissed.
        setFocusable(true);
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.popup_top_in);
        contentView.startAnimation(anim);
        // If the inflated layout lacks these ids, findViewById returns null and setText throws.
        TextView mTitle= (TextView) contentView.findViewById(R.id.tv_title);
        TextView mDesc=(TextView)contentView.findViewById(R.id.tv_desc);
        mTitle.setText(title);
        mDesc.setText(description);



    }

    @Override
    public void onClick(View view) {

    }



}
