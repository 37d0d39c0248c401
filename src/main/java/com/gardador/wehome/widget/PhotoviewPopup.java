/*
 * A full-screen popup that pages through ImgPreview images, opening at startPosition. Each page is
 * inflated fresh from item_vp_img and shows its URL through Glide with a placeholder, plus its
 * name when one is present. A tap on any page's photo closes the popup. The host activity's window
 * stays at 60 % alpha from construction until dismissal.
 */
package com.gardador.wehome.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardador.wehome.R;
import com.gardador.wehome.bean.ImgPreview;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.List;

public class PhotoviewPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    private Context context;
    List<ImgPreview> previews;
    int startPosition = 0;

    public PhotoviewPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoviewPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * context must be an Activity for setWindowAlpha. previews should not change while the popup
     * is open, because the adapter reads its size and items directly and is never told about
     * changes.
     */
    public PhotoviewPopup(Context context, List<ImgPreview> previews, int startPosition) {
        super(context);
        this.context = context;
        this.previews = previews;
        this.startPosition=startPosition;
        setupView();
    }

    private void setupView() {
        View view = ResourceUtils.inflateLayout(R.layout.pop_photoview);
        setContentView(view);

        ViewPager viewPager = view.findViewById(R.id.viewpager);
        viewPager.setAdapter(new PhotoviewPopup.PreviewPagerAdapter());
        // The adapter is set first so the pager knows its page count. ViewPager clamps
        // startPosition into that range, so an index past the end opens the last page.
        viewPager.setCurrentItem(startPosition);
        PhotoView photoView = view.findViewById(R.id.photoview);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);

        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popshow_anim));




        setOnDismissListener(this);

        // Dimming happens at construction, before the popup is shown, and lasts until onDismiss.
        setWindowAlpha(context, 0.6f);
    }


    @Override
    public void onClick(View v) {
        v.getId();

        // Every click dismisses, whatever view sent it.
        dismiss();
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(context, 1.0f);
    }

    public static void setWindowAlpha(Context context, float alpha) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    class PreviewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count follows the list's current size.
            return previews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison
            // pairs each page with its key.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = ResourceUtils.inflateLayout(R.layout.item_vp_img);
            ImgPreview preview = previews.get(position);
            PhotoView photoView = view.findViewById(R.id.photoview);
            TextView tvName = view.findViewById(R.id.tv_name);
            // Every page's photo sends its clicks to the popup's onClick, which closes the popup.
            photoView.setOnClickListener(PhotoviewPopup.this);
            Glide.with(context).load(preview.getUrl()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.bg_default)).into(photoView);
            // Pages are never reused, so a preview without a name just keeps the layout's own
            // text, not an earlier page's name.
            if (!CommonUtils.isEmpty(preview.getName())) {
                tvName.setText(preview.getName());
            }
            // The page is added to the container before it is returned, as PagerAdapter requires.
            container.addView(view);
            return view;
        }
    }
}
