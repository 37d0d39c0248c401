/*
 * Shows a fixed set of guide images in a ViewPager, one page per drawable in guideImages. Only the
 * last page shows a confirm button. Tapping it opens LoginActivity when AppDataUtils has no stored
 * user and MainActivity otherwise. It then stores a per-version "seen" flag in preferences and
 * closes the guide. The adapter builds every page from scratch, and getItemPosition works with
 * notifyDataSetChanged through the refreshCount counter.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.utils.DeviceUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.PreferenceUtils;

/**
 * @describe：欢迎页
 */
public class GuideActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Page order follows this array; its length sets getCount, and its last index decides which
     * page gets the confirm button.
     */
    private int guideImages[] = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        // Relies on initViews having run ButterKnife.bind first, otherwise viewpager is still null
        // here.
        viewpager.setAdapter(new GuidePagerAdapter());
    }

    private class GuidePagerAdapter extends PagerAdapter {

        /**
         * Number of upcoming getItemPosition calls that must still answer POSITION_NONE after a
         * refresh.
         */
        private int refreshCount = 0;

        @Override
        public void notifyDataSetChanged() {
            // Set before the super call, because ViewPager queries getItemPosition during that
            // call; with three images, up to three live pages are reported as changed and rebuilt.
            refreshCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Each call uses up one pending refresh; once the counter reaches zero the default
            // answer (unchanged position) is returned again.
            if (refreshCount > 0) {
                refreshCount--;
                return POSITION_NONE;
            }

            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view is inflated for every page; no views are reused.
            View view = ResourceUtils.inflateLayout(R.layout.item_guide);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_pic);
            imageView.setImageResource(guideImages[position]);

            final TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
            // With three images only position 2 shows the button; the other pages set it to GONE.
            if (position == guideImages.length - 1)
                tvOk.setVisibility(View.VISIBLE);
            else
                tvOk.setVisibility(View.GONE);

            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // No stored user sends the tap to login, any user sends it to the main screen.
                    if (null == AppDataUtils.getUser()) {
                        intent = new Intent(GuideActivity.this, LoginActivity.class);
                    } else {
                        intent = new Intent(GuideActivity.this, MainActivity.class);
                    }
                    startActivity(intent);
                    // The key joins a fixed prefix with DeviceUtils.getAppVersion(2), so the false
                    // flag is tied to that version string; it is written after startActivity and
                    // before finish.
                    PreferenceUtils.putBoolean(GuideActivity.this, "first_into_version" + DeviceUtils.getAppVersion(2), false);
                    GuideActivity.this.finish();

                }
            });

            // ViewPager expects instantiateItem to attach the page itself; the returned view
            // doubles as the page key checked in isViewFromObject.
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page view, so it can be removed directly.
            container.removeView((View) object);
        }

        /**
         * The View-based overload is left empty; removal happens in the ViewGroup overload above.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {

        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check, since instantiateItem returns the page view itself as its key.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        /**
         * No adapter state is saved, and restoreState ignores whatever it receives.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
