/*
 * A full-screen transparent popup that shows the first image URL in a zoomable PhotoView loaded by
 * Glide. While it is open, the host activity's window is set to 60 % alpha, and onDismiss sets it
 * back to full alpha. Only the constructor taking a URL list builds the content; the attribute
 * constructors leave context, urls and the view unset.
 */
package com.gardador.wehome.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.gardador.wehome.R;
import com.gardador.wehome.utils.ResourceUtils;

import java.util.List;

public class PhotoviewCapturePopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    private Context context;
    List<String> urls;
    int position = 0;

    private CaptureConfirmListener listener;

    public PhotoviewCapturePopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoviewCapturePopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * context must be an Activity because setWindowAlpha casts it. urls must hold at least one
     * entry because setupView reads index 0.
     */
    public PhotoviewCapturePopup(Context context, List<String> urls) {
        super(context);
        this.context = context;
        this.urls = urls;
        setupView();
    }

    private void setupView() {
        View view = ResourceUtils.inflateLayout(R.layout.pop_photoview);
        setContentView(view);

        PhotoView photoView = view.findViewById(R.id.photoview);
        photoView.setVisibility(View.VISIBLE);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        // The pop_photoview layout also holds a pager for browsing several images; here the pager
        // is hidden and only the single PhotoView shows.
        viewPager.setVisibility(View.GONE);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);

        // The show animation is started on the content view before the popup is displayed, so it
        // plays as the popup appears.
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popshow_anim));

        // Glide shows bg_default until the image has loaded.
        Glide.with(context).load(urls.get(0)).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.bg_default)).into(photoView);


        photoView.setOnClickListener(this);
        setOnDismissListener(this);

        setWindowAlpha(context, 0.6f);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The photo's own id is photoview, so a tap on it skips this branch and only dismisses;
        // position stays 0.
        if (viewId==R.id.tv_ok){
            listener.onConfirm(position);
        }
        dismiss();
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(context, 1.0f);
    }

    public static void setWindowAlpha(Context context, float alpha) {
        // Changes the alpha of the whole activity window through its attributes, from 0
        // (invisible) to 1 (opaque). A non-Activity context makes the cast throw
        // ClassCastException.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public interface CaptureConfirmListener {
        void onConfirm(int position);
    }
}
