/*
 * Hosts the shop screen: a title bar, a two-tab strip and a ViewPager holding one child fragment
 * per title. initData2 sets things up in a fixed order. setupWithViewPager creates the tabs, and
 * only then does the loop decorate them with custom views. The selection listener is attached
 * after that. As the selection moves, it swaps text size and underline visibility, matching the
 * look the loop gives the first tab. Hiding the fragment stops the refresh spinner and calls
 * HttpUtils.cancelAll.
 */
package com.gardador.wehome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.ShopCarActivity;
import com.gardador.wehome.base.BaseFragment;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城
 */

public class ShopFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {


    @BindView(R.id.tab_shop)
    TabLayout tabShop;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.shop_car)
    ImageView shopCar;
    @BindView(R.id.shop_order)
    ImageView shopOrder;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.refreshlayout)
    MySwipeRefreshLayout refreshlayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;

    /**
     * Entry i labels tab i and pairs with page i in fragments.
     */
    private List<String> titles;
    /**
     * The pager adapter holds this same list. onDestroyView clears it.
     */
    private List<Fragment> fragments;


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, boolean isAttachToRoot) {
        View rootView = inflater.inflate(R.layout.frag_shop, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        // Stored in an inherited field. ImmersionBar adjusts llTitle for the status bar and sets a
        // white navigation bar.
        immersionBar = ImmersionBar.with(this.getActivity());
        immersionBar.titleBar(llTitle).navigationBarColor(R.color.white).init();
        tvTitle.setText("商城");
        // The pull gesture is disabled, though initRefreshLayout still installs a listener.
        refreshlayout.setEnabled(false);
        titles = new ArrayList<>();
        titles.add("家庭套餐");
        titles.add("安防设备");
        // Cleared before setupWithViewPager, so the page-switching listener that setup adds
        // survives.
        tabShop.clearOnTabSelectedListeners();
        fragments = new ArrayList<>();
        fragments.add(new ShopServiceFragment());
        fragments.add(new ShopDeviceFragment());
        // The child fragment manager makes the two pages children of this fragment.
        viewpager.setAdapter(new ShopPagerAdapter(this.getChildFragmentManager(), fragments));
        // With only two pages, any limit of 1 or more keeps both alive.
        viewpager.setOffscreenPageLimit(2);//保证每个页面都被初始化
        // Creates one tab per adapter page. The adapter supplies no page titles, so the custom
        // views below provide the text.
        tabShop.setupWithViewPager(viewpager);
        // titles and fragments both have two entries, so getTabAt(i) finds a tab for every i.
        for (int i = 0; i < titles.size(); i++) {
            View tabView = ResourceUtils.inflateLayout(R.layout.item_tablayout_order);
            TextView tvTab = (TextView) tabView.findViewById(R.id.tv_tab);
            View lineView = tabView.findViewById(R.id.line_tab);
            tvTab.setText(titles.get(i));
            // The first tab is selected before the listener exists, so onTabSelected never styles
            // it. It gets the selected look here.
            if (i == 0) {
                tvTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tvTab.setTextColor(ResourceUtils.getColor(R.color.white));
                lineView.setVisibility(View.VISIBLE);
            }
            tabShop.getTabAt(i).setCustomView(tabView);
        }
        // Added after the custom views are set, so the callbacks always find a view to restyle.
        tabShop.addOnTabSelectedListener(this);//添加标签切换监听器
        initRefreshLayout();

        // The app bar state is only logged. Nothing else reacts to it.
        appBar.addOnOffsetChangedListener(new HomeFragment.AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, HomeFragment.AppBarStateChangeListener.State state) {
                if (state == HomeFragment.AppBarStateChangeListener.State.EXPANDED) {
                    //展开状态
                    Logger.logDebug("展开");
                } else if (state == HomeFragment.AppBarStateChangeListener.State.COLLAPSED) {
                    //折叠状态
                    Logger.logDebug("折叠");
                } else {
                    //中间状态
                    Logger.logDebug("中间状态");
                }
            }
        });
    }

    private void initRefreshLayout() {
        refreshlayout.setColorSchemeResources(R.color.colorMain);
        refreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until onHiddenChanged turns it off. No load is started
                // here.
                refreshlayout.setRefreshing(true);
            }
        });
    }

    @OnClick({R.id.shop_car, R.id.shop_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.shop_car:
                // Opens the shopping cart.
                startActivity(new Intent(getActivity(), ShopCarActivity.class));
                break;
            case R.id.shop_order:
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        // Tabs without a custom view are left alone.
        if (tabView == null) {
            return;
        }
        TextView tvTab = (TextView) tabView.findViewById(R.id.tv_tab);
        View lineView = tabView.findViewById(R.id.line_tab);
        // Selected tabs use 18 sp with the underline shown. Unselected tabs drop back to 16 sp.
        tvTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        lineView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        if (tabView == null) {
            return;
        }
        TextView tvTab = (TextView) tabView.findViewById(R.id.tv_tab);
        View lineView = tabView.findViewById(R.id.line_tab);
        tvTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        lineView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter shares this list, so its page count drops to zero.
        fragments.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes hidden. Showing it again restarts nothing here.
        if (hidden) {
            refreshlayout.setRefreshing(false);
            HttpUtils.cancelAll();
        }
    }

    public class ShopPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The same list instance as the outer fragments field, not a copy.
         */
        private List<Fragment> fragments;

        public ShopPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt page instances instead of creating new ones.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        // 刷新时让所有页面重新创建
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged treat each page as removed.
            return POSITION_NONE;
        }
    }
}
