/*
 * Builds a full-screen single-image popup that fills a plain ImageView through the supplied
 * ImageLoaderThreadPool. Construction inflates pop_photoview, hides its pager, loads the first URL
 * under the given tag, and lowers the host activity window to 60 % alpha. Dismissal by any route
 * restores full alpha through onDismiss. A tap on the image closes the popup.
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
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.brivaro.tools.imageloader.ImageLoaderThreadPool;

import java.util.List;

public class PhotoviewMonitorPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    private Context context;
    List<String> urls;
    private ImageLoaderThreadPool imageLoader;
    private String tag;
    int position = 0;

    private PhotoviewMonitorPopup.MonitorConfirmListener listener;

    public PhotoviewMonitorPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoviewMonitorPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs an Activity context, a non-empty urls list and a non-null imageLoader, since setupView
     * uses all three at once. tag is kept for the load below.
     */
    public PhotoviewMonitorPopup(Context context, List<String> urls, ImageLoaderThreadPool imageLoader, String tag) {
        super(context);
        this.context = context;
        this.urls = urls;
        this.imageLoader=imageLoader;
        this.tag=tag;
        setupView();
    }

    private void setupView() {
        View view = ResourceUtils.inflateLayout(R.layout.pop_photoview);
        setContentView(view);

        ImageView photoView = view.findViewById(R.id.photoview);
        photoView.setVisibility(View.VISIBLE);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        // The shared layout's pager is hidden so that only the single image view is visible.
        viewPager.setVisibility(View.GONE);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);

        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popshow_anim));

        // The same tag is stored on the view and passed twice to loadImage, together with the
        // first URL.
        photoView.setTag(tag);
        imageLoader.loadImage(urls.get(0),photoView,tag,tag);

        photoView.setOnClickListener(this);
        setOnDismissListener(this);

        setWindowAlpha(context, 0.6f);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only a view with id tv_ok reports position, which is never changed from 0. The image's
        // id differs, so tapping it goes straight to dismiss.
        if (viewId==R.id.tv_ok){
            listener.onConfirm(position);
        }
        dismiss();
    }

    @Override
    public void onDismiss() {
        // Restoring 1.0 undoes the 0.6 set in setupView, whether the popup closed by a tap, an
        // outside touch or back.
        setWindowAlpha(context, 1.0f);
    }

    public static void setWindowAlpha(Context context, float alpha) {
        // The cast limits callers to Activity contexts. FLAG_DIM_BEHIND is added together with the
        // new alpha on the same window.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public interface MonitorConfirmListener {
        void onConfirm(int position);
    }
}
