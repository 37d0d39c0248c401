/*
 * Shows live video full-screen in landscape as a pager with one SLVideoFragment for each channel
 * in the intent's list, opened at the requested index. initStateView builds every fragment up
 * front, giving each the device serial and its own channel bean. When the activity is destroyed it
 * goes through those fragments and closes each one's video and talk players, then empties the
 * list. The adapter serves the same prebuilt fragment instances that onDestroy later walks.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.ChannelInfo;
import com.gardador.wehome.fragment.SLVideoFragment;
import com.gardador.wehome.utils.Logger;
import com.evmevex.qysdk.QyPlayer;
import com.evmevex.qysdk.QySession;

import java.util.ArrayList;
import java.util.List;

public class SLVideoActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private List<Fragment> fragments;
    private VideoPagerAdapter adapter;
    private List<ChannelInfo> channels;
    private QySession session;
    private String devSerial;

    @Override
    protected void initViews() {
        // The title feature has to be requested before setContentView below, or Android rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sl_video);
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        session = MyApplication.qySession;
        fragments = new ArrayList<>();
        Intent intent = getIntent();
        // The intent has to carry "list", because the loop below reads its size; each entry
        // becomes one page.
        channels = (List<ChannelInfo>) intent
                .getSerializableExtra("list");
        devSerial = intent.getStringExtra("dev_serial");
        // Without an "index" extra the pager opens on the first channel.
        int index = intent.getIntExtra("index", 0);
        for (int i = 0; i < channels.size(); i++) {
            SLVideoFragment fragment = new SLVideoFragment();
            Bundle bundle = new Bundle();
            // Each page gets the shared device serial plus its own channel bean as arguments.
            bundle.putString("dev_serial", devSerial);
            bundle.putSerializable("bean", channels.get(i));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // The adapter holds this same list, so the pager and onDestroy see the same fragment
        // instances.
        adapter = new VideoPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(index);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < fragments.size(); i++) {
            // The cast holds because initStateView puts only SLVideoFragment instances into the
            // list.
            SLVideoFragment fragment = (SLVideoFragment) fragments.get(i);
            QyPlayer player = fragment.getPlayer();
            if (player != null) {
                Logger.logDebug("销毁了");
                // The canvas is detached before Close, so the closing player stops drawing to the
                // fragment's surface.
                player.SetCanvas(null);
                player.Close();
            }
            QyPlayer TalkPlayer = fragment.getTalkPlayer();
            if (TalkPlayer != null) {
                TalkPlayer.Close();
            }
        }
        // Emptied last, after every fragment's players have been closed.
        fragments.clear();
    }

    /**
     * Keeps the activity's list by reference instead of copying it, so a change to that list
     * changes the pages.
     */
    public class VideoPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        public VideoPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the prebuilt fragment at that position rather than creating a new one.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        // 返回 POSITION_NONE，数据刷新时重建所有页面
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
