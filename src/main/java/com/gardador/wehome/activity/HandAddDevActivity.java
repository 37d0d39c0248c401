/*
 * Builds a manual device-adding screen with ten placeholder categories named "类别0" to "类别9". Each
 * category gets a tab and a DevicesAddFragment, and list index, tab index and page index all line
 * up. A custom PagerAdapter adds each fragment to the FragmentManager without a container. It then
 * attaches the fragment's view to the ViewPager by hand and detaches it again in destroyItem.
 */
package com.gardador.wehome.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.SensorTypeBean;
import com.gardador.wehome.fragment.DevicesAddFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe：手动添加设备页
 */
public class HandAddDevActivity extends BaseActivity {

    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private List<SensorTypeBean> sensorTypes;
    private List<Fragment> fragments;

    @Override
    protected void initViews() {
        // The theme and requestWindowFeature must come before setContentView, since Android
        // rejects window features requested after content is set.
        setTheme(R.style.CustomTitle);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_hand_add_devices);

        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        titleView.setText("手动添加");

        sensorTypes = new ArrayList<>();
        fragments = new ArrayList<>();
        // Fixed count of ten placeholder categories; getCount later returns this same count
        // through the fragments list.
        for (int i = 0; i < 10; i++) {
            SensorTypeBean typeBean = new SensorTypeBean();
            typeBean.setName("类别" + i);
            sensorTypes.add(typeBean);
        }

        for (int i = 0; i < sensorTypes.size(); i++) {
            // The tag holds the index, and one fragment is created per category so
            // fragments.get(i) matches tab i.
            tablayout.addTab(tablayout.newTab().setTag(Integer.valueOf(i)));
            fragments.add(new DevicesAddFragment());
        }
        viewpager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments));
        // setupWithViewPager replaces the tabs added above with tabs built from the adapter, which
        // supplies no page titles, so the names are set afterwards by index.
        tablayout.setupWithViewPager(viewpager);
        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < sensorTypes.size(); i++) {
            tablayout.getTabAt(i).setText(sensorTypes.get(i).getName());
        }
    }

    //自定义Adapter
    public class FragmentTabAdapter extends PagerAdapter {
        /**
         * The same list instance the activity filled, so its size is the page count.
         */
        private List<Fragment> fragments;
        private FragmentManager fragmentManager;

        public FragmentTabAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            this.fragments = fragments;
            this.fragmentManager = fragmentManager;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the fragment stays added, so instantiateItem later skips
            // the transaction and just reattaches the view.
            container.removeView(fragments.get(position).getView());// 删除页卡
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {  //这个方法用来实例化页卡
            Fragment fragment = fragments.get(position);//根据position获取fragment
            // The fragment is added with no container id and tagged by its simple class name, so
            // all ten share one tag. executePendingTransactions runs the add at once so getView is
            // ready below.
            if (!fragment.isAdded()) { //如果fragment还没有added
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commit();
                fragmentManager.executePendingTransactions();
            }

            // A view that already has a parent is not added again, since adding a child that has a
            // parent throws.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView());// 为viewpager增加布局
            }

            return fragment.getView();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The key returned by instantiateItem is the fragment's view, so identity is enough.
            return arg0 == arg1;
        }

    }
}
