/*
 * Lists the files in the directory that FileUtils.getSdcardPath() returns, once storage read and
 * write permissions are granted. Each .mp4 file gets an inline JzvdStd player and every other
 * entry is loaded as a picture through Glide. initViews inflates the layout and binds the
 * RecyclerView. initStateView fills the shared files list and attaches the adapter, decoration and
 * detach listener inside the permission callback. Jzvd tracks the playing video in static state,
 * so both the detach listener and onDestroy release videos through Jzvd's static calls.
 */
package com.gardador.wehome.activity;

import android.Manifest;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.SLFile;
import com.gardador.wehome.utils.FileUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.widget.TopDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 摄像头录像文件
 */
public class SLFileActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Holds one SLFile per directory entry. It is filled only in onGranted and handed to the
     * adapter as the same list object, so it is complete before setAdapter runs.
     */
    private List<SLFile> files;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sl_file);

        // Assigns recyclerview through SLFileActivity_ViewBinding; until this runs the field is
        // null.
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();

        titleView.setText("抓拍记录");
        files = new ArrayList<>();

        // Everything that fills and shows the list runs only in onGranted; if the permissions are
        // refused, onDenied does nothing and the RecyclerView never gets an adapter.
        PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                File file = null;
                // When the directory is missing, file stays null and so does files1, so the loop
                // is skipped and the adapter is still set over an empty list; listFiles also
                // returns null for a non-directory or an I/O error.
                boolean flag = FileUtils.exists(FileUtils.getSdcardPath());
                if (flag) {
                    file = new File(FileUtils.getSdcardPath());
                }
                File[] files1 = file != null ? file.listFiles() : null;
                if (files1 != null) {
                    for (int i = 0; i < files1.length; i++) {
                        Logger.logDebug(files1[i].getAbsolutePath());
                        SLFile slFile = new SLFile();
                        slFile.setUrl(files1[i].getAbsolutePath());
                        // Inserting at index 0 reverses the order listFiles returned: entries a,
                        // b, c end up as c, b, a.
                        files.add(0,slFile);
                    }
                }

                recyclerview.addItemDecoration(new TopDecoration(ResourceUtils.dpToPx(10)));
                recyclerview.setLayoutManager(new LinearLayoutManager(SLFileActivity.this));
                recyclerview.setAdapter(new CommonAdapter<SLFile>(SLFileActivity.this, R.layout.item_sl_file, files) {
                    @Override
                    protected void convert(ViewHolder holder, SLFile sl, int position) {
                        String url = sl.getUrl();

                        // Only a lowercase .mp4 suffix selects the player; any other name,
                        // including .MP4, falls to the picture branch.
                        if (url.endsWith(".mp4")) {
                            holder.setVisible(R.id.videoplayer, true);
                            holder.setVisible(R.id.iv_pic, false);
                            JzvdStd videoplayer = (JzvdStd) holder.getView(R.id.videoplayer);

                            // Height is width times 9, then divided by 16: 1080 px gives 1080*9/16
                            // = 607.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ResourceUtils.getScreenWidth() * 9 / 16);
                            videoplayer.setLayoutParams(params);

                            // Binds the local path with an empty title; a recycled row is set up
                            // again with its own path on each bind.
                            videoplayer.setUp(sl.getUrl(), "", 0);
                        } else {
                            holder.setVisible(R.id.videoplayer, false);
                            holder.setVisible(R.id.iv_pic, true);

                            int screenWidth = ResourceUtils.getScreenWidth();
                            int realWidth = screenWidth - ResourceUtils.dpToPx(20);
                            // Dividing by 16 first truncates: a realWidth of 1020 gives 1020/16 =
                            // 63, then 63*9 = 567 rather than 573.
                            int realHeight = realWidth / 16 * 9;

                            ImageView iv_pic = (ImageView) holder.getView(R.id.iv_pic);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    realWidth,
                                    realHeight);
                            iv_pic.setLayoutParams(params);

                            // The placeholder shows until Glide has loaded the file at this path
                            // into the view.
                            Glide.with(SLFileActivity.this).load(sl.getUrl()).apply(
                                    new RequestOptions().placeholder(R.drawable.bg_place_goods)).into(iv_pic);
                        }

                    }
                });
                //监听 jzvd state
                recyclerview.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                    @Override
                    public void onChildViewDetachedFromWindow(View view) {
                        // Picture rows still contain the videoplayer view, only hidden, so
                        // findViewById finds one there as well.
                        Jzvd jzd = view.findViewById(R.id.videoplayer);
                        // Acts only when the row being detached holds the source that the
                        // current player plays.
                        if (jzd != null && jzd.jzDataSource != null && Jzvd.CURRENT_JZVD != null && jzd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                            Jzvd jzvd = Jzvd.CURRENT_JZVD;
                            // Keeps playing in full screen; otherwise every video is
                            // released once its row scrolls off.
                            if (jzvd != null && jzvd.screen != Jzvd.SCREEN_FULLSCREEN) {
                                Jzvd.releaseAllVideos();
                            }
                        }
                    }

                    @Override
                    public void onChildViewAttachedToWindow(View view) {
                    }
                });
            }

            @Override
            public void onDenied() {

            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CURRENT_JZVD is static, so videos are released here when the activity is destroyed.
        Jzvd.releaseAllVideos();
    }
}
