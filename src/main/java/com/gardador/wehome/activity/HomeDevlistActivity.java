/*
 * Shows the current home's devices as three pages behind a vertical tab strip, one
 * HomeDevlistFragment per category, with a title-bar action to switch homes and a button to add a
 * device. initStateView reads the home id and name from MyApplication.accountInfo, builds the
 * three categories locally, creates a fragment for each, and then wires the adapter, pager and
 * tabs in that order. A home chosen in ChangeHomeActivity comes back through onActivityResult,
 * which updates the title, homeId and every fragment. The add button always passes the current
 * homeId.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.DevFirstList;
import com.gardador.wehome.fragment.HomeDevlistFragment;
import com.gardador.wehome.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.VerticalTabLayout;

public class HomeDevlistActivity extends BaseActivity {


    @BindView(R.id.vtab)
    VerticalTabLayout vtab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    private List<Fragment> fragments;
    private VerticalTabPagerAdapter pagerAdapter;
    private List<DevFirstList.DataBean> devices;
    /**
     * Home the screen works on. It is set from the account in initStateView and replaced in
     * onActivityResult, and it is passed to ChangeHomeActivity as "currentId", to
     * AddDeviceListActivity as "homeId" and to each fragment.
     */
    private int homeId;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_devlist_home);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        homeId = MyApplication.accountInfo.getData().getHomeId();
        titleView.setText(MyApplication.accountInfo.getData().getHomeName());
        rightText.setText("切换家庭");
        // Request code 0 is the only one this class starts, and the reply is handled in
        // onActivityResult.
        rightText.setOnClickListener(arg0 ->{
                Intent intent = new Intent(HomeDevlistActivity.this, ChangeHomeActivity.class);
                intent.putExtra("currentId", homeId);
                startActivityForResult(intent, 0);
        });



        devices = new ArrayList<>();
        fragments = new ArrayList<>();

        // Each category bean gets only a name, so getId() below returns whatever an unset id reads
        // as.
        DevFirstList.DataBean dataBean = new DevFirstList.DataBean();
        dataBean.setName("网关");
        devices.add(dataBean);

        dataBean = new DevFirstList.DataBean();
        dataBean.setName("家庭设备");
        devices.add(dataBean);

        dataBean = new DevFirstList.DataBean();
        dataBean.setName("智能猫眼");
        devices.add(dataBean);


        // One fragment per category, in the same order as devices, so pager position i, the tab
        // title from devices.get(i) and devtype i+1 all agree; the three categories get devtype 1,
        // 2 and 3.
        for (int i = 0; i < devices.size(); i++) {
            HomeDevlistFragment devlistFragment = new HomeDevlistFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("firstid",devices.get(i).getId());
            bundle.putInt("devtype",i+1);
            devlistFragment.setArguments(bundle);
            devlistFragment.setHomeId(homeId);
            fragments.add(devlistFragment);
        }


        // The adapter goes on the pager before setupWithViewPager, because the tab layout builds
        // its tabs from the adapter set on the pager.
        pagerAdapter = new VerticalTabPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(pagerAdapter);
        vtab.setupWithViewPager(viewpager);





        //记录当前选中的页面
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }



    /**
     * Updated by the page-change listener to the most recently selected page.
     */
    int selectedIndex = 0;

    /**
     * Opens the add-device screen for the home now shown, including a home switched to after
     * launch.
     */
    @OnClick(R.id.tv_add)
    public void onViewClicked() {
        Intent intent = new Intent(this, AddDeviceListActivity.class);
        intent.putExtra("homeId", homeId);
        startActivity(intent);
    }


    /**
     * Supplies both the pager pages and the vertical tab appearance; getCount() is taken from
     * fragments while getTitle() reads devices, which only works while the two lists match.
     */
    public class VerticalTabPagerAdapter extends FragmentStatePagerAdapter implements q.rorbin.verticaltablayout.adapter.TabAdapter {
        private List<Fragment> fragments;

        public VerticalTabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Titles are read from devices while getCount() comes from fragments, so devices must hold
         * at least as many entries as there are pages. Each title is built with the colors
         * colorMain and black.
         */
        @Override
        public q.rorbin.verticaltablayout.widget.ITabView.TabTitle getTitle(int position) {
            return new q.rorbin.verticaltablayout.widget.ITabView.TabTitle.Builder()
                    .setContent(devices.get(position).getName())
                    .setTextColor(ResourceUtils.getColor2(R.color.colorMain),
                            ResourceUtils.getColor2(R.color.black))
                    .build();
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged drop and re-create every page instead of
         * keeping the existing ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * No badges or icons are supplied, so each tab shows text only on the selector_bg_vertical
         * background.
         */
        @Override
        public q.rorbin.verticaltablayout.widget.ITabView.TabBadge getBadge(int i) {
            return null;
        }

        @Override
        public q.rorbin.verticaltablayout.widget.ITabView.TabIcon getIcon(int i) {
            return null;
        }

        @Override
        public int getBackground(int position) {
            return R.drawable.selector_bg_vertical;
        }
    }


    /**
     * Any returned data is read as the chosen home: "id" (0 if missing) replaces homeId and "name"
     * becomes the title. The existing fragments are kept and are only given the new id through
     * setHomeId. A result without data leaves everything unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null){
            homeId = data.getIntExtra("id",0);
            titleView.setText(data.getStringExtra("name"));
            for (int i = 0; i <fragments.size() ; i++) {
                ((HomeDevlistFragment)fragments.get(i)).setHomeId(homeId);
            }
        }
    }
}
