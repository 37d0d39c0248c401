/*
 * Plays back recorded video for the channel passed in the chan_serial extra, over the session held
 * in MyApplication.qySession. queryRecordIndex asks /sdk/v4/record/index for one day's recorded
 * regions, shows them in a two-column grid and selects the first. startPlayback asks
 * /sdk/v4/record/playback for a playback context and connects a new QyPlayer that draws into the
 * GL surface. Later region clicks, seek-bar drags and speed choices send pause, resume and speed
 * requests over the same session. The fields startTs, endTs, baseStartTs and duration hold the
 * selected region in seconds and are shared by the index callback, the seek listener and the
 * video-frame callback.
 */
package com.gardador.wehome.activity;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.PlaybackIndexList;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.TopRightDecoration;
import com.gardador.wehome.wxapi.SLVideoSpeedPopup;
import com.evmevex.qysdk.QyPlayer;
import com.evmevex.qysdk.QySession;
import com.evmevex.qysdk.event.QyPlayerEvent;
import com.evmevex.qysdk.implement.QyPlayerImplement;
import com.evmevex.yuv.GLFrameRenderer;
import com.evmevex.yuv.GLFrameSurface;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SLPlaybackActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.surface)
    GLFrameSurface surface;
    @BindView(R.id.tv_time_start)
    TextView tvTimeStart;
    @BindView(R.id.tv_time_end)
    TextView tvTimeEnd;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.seek)
    SeekBar seek;
    @BindView(R.id.tv_fast)
    TextView tvFast;

    /**
     * Channel id sent as chan_serial in every request; read once from the intent extra of the same
     * name.
     */
    private String chanSerial;
    /**
     * Reused by every request method, each of which replaces it with a fresh object before filling
     * it.
     */
    private JSONObject params;
    /**
     * Playback start in seconds: set to the region start when a region is selected, then moved by
     * onProgressChanged; sent as start_ts by controlPlayback and startPlayback.
     */
    private int startTs;
    private int endTs;
    private QySession session;
    /**
     * Shared between the GL surface and each QyPlayer, which receives it through SetCanvas.
     */
    GLFrameRenderer renderer;
    private QyPlayer player;

    /**
     * Region length in seconds, endTs - startTs at selection time; the frame callback divides by
     * it to turn a timestamp into seek progress.
     */
    private int duration;
    /**
     * Region start in seconds that stays fixed while startTs moves, so seek progress is measured
     * from it.
     */
    private int baseStartTs;
    /**
     * Passed to SLVideoSpeedPopup as its current selection; reset to 3 with the 1.0X label after
     * each seek.
     */
    private int speedIndex = 3;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sl_playback);

        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();

        Drawable drawable = ResourceUtils.getDrawable2(R.drawable.arrow_down_white);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTitle.setCompoundDrawables(null, null, drawable, null);
        tvTitle.setCompoundDrawablePadding(ResourceUtils.dpToPx(5));

        tvTitle.setText(CommonUtils.formatDate(System.currentTimeMillis()));

        // The video area takes the full screen width with height width/16*9: 1080 px gives 67*9 =
        // 603.
        rlContainer.setLayoutParams(new LinearLayout.LayoutParams(ResourceUtils.getScreenWidth(),
                ResourceUtils.getScreenWidth() / 16 * 9));

        renderer = new GLFrameRenderer(surface, this);
        surface.setEGLContextClientVersion(2);
        surface.setRenderer(renderer);

        recyclerview.addItemDecoration(new TopRightDecoration(ResourceUtils.dpToPx(10)));
        seek.setOnSeekBarChangeListener(this);

        chanSerial = getIntent().getStringExtra("chan_serial");
        session = MyApplication.qySession;

        // Only posts an event here; session stays null, so the queryRecordIndex call below is
        // skipped.
        if (null == session) {
            EventBus.getDefault().post("notify_login_sl_video");
            return;
        }

        // Loads today's index with bounds converted to seconds; isStart true makes the reply open
        // a new player.
        queryRecordIndex(AppDataUtils.toSeconds(CommonUtils.todayStartMillis()),
                AppDataUtils.toSeconds(CommonUtils.todayEndMillis()), true);
    }

    /**
     * 获取回放索引信息
     */
    private void queryRecordIndex(long start, long end, boolean isStart) {
        params = new JSONObject();
        try {
            params.put("chan_serial", chanSerial);
            params.put("start_ts", start);
            params.put("end_ts", end);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply arrives in the callback: i is the session result code, 0 taken as success, and
        // s is the JSON body parsed into PlaybackIndexList.
        session.Call("/sdk/v4/record/index", params.toString(), new QySession.OnSessionCallBack() {
            @Override
            public void on(int i, String s) {
                if (i == 0) {
                    Logger.logDebug(s);
                    PlaybackIndexList indexList = MyApplication.helper.fromJson(s,
                            PlaybackIndexList.class);
                    final List<PlaybackIndexList.RegionBean> region = indexList.getRegion();
                    // An empty day only shows a toast and returns, so the previous grid, player
                    // and times stay as they were.
                    if (region.size() == 0) {
                        ToastUtils.showToast("暂时没有回放视频");
                        return;
                    }
                    for (int j = 0; j < region.size(); j++) {
                        Logger.logDebug(region.get(j).getStart_ts() + "");
                        Logger.logDebug(region.get(j).getEnd_ts() + "");
                    }

                    recyclerview.setLayoutManager(new GridLayoutManager(SLPlaybackActivity.this,
                            2));
                    // region is captured final, so the click listener indexes the same list the
                    // adapter shows.
                    final CommonAdapter<PlaybackIndexList.RegionBean> adapter = new CommonAdapter<PlaybackIndexList
                            .RegionBean>(SLPlaybackActivity.this,
                            R.layout.item_playback_index, region) {
                        @Override
                        protected void convert(ViewHolder holder, PlaybackIndexList
                                .RegionBean regionBean, int position) {
                            // Region times are seconds; multiplying by 1000L in long keeps a value
                            // like 1,700,000,000 s from overflowing int on the way to
                            // milliseconds.
                            holder.setText(R.id.tv_time_start, CommonUtils.formatTimeOfDay
                                    (regionBean.getStart_ts() * 1000L));
                            holder.setText(R.id.tv_time_end, CommonUtils.formatTimeOfDay
                                    (regionBean.getEnd_ts() * 1000L));
                        }
                    };
                    recyclerview.setAdapter(adapter);
                    adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                            // A click makes this region the current range and restarts it on the
                            // open player by sending pause and then play with the new start_ts and
                            // end_ts, one request after the other without waiting for the first
                            // reply.
                            PlaybackIndexList.RegionBean regionBean = region.get(position);
                            startTs = regionBean.getStart_ts();
                            baseStartTs = regionBean.getStart_ts();
                            endTs = regionBean.getEnd_ts();
                            // A region from 3600 to 4200 gives duration 600, which the frame
                            // callback uses as 600,000 ms.
                            duration = endTs - startTs;
                            tvTimeStart.setText(CommonUtils.formatTimeOfDay(startTs * 1000L));
                            tvTimeEnd.setText(CommonUtils.formatTimeOfDay(endTs * 1000L));

                            controlPlayback(0);
                            controlPlayback(1);
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                            return false;
                        }
                    });
                    // After each load the first region is selected by default.
                    startTs = region.get(0).getStart_ts();
                    baseStartTs = region.get(0).getStart_ts();
                    endTs = region.get(0).getEnd_ts();
                    duration = endTs - startTs;
                    tvTimeStart.setText(CommonUtils.formatTimeOfDay(startTs * 1000L));
                    tvTimeEnd.setText(CommonUtils.formatTimeOfDay(endTs * 1000L));

                    // The first load, or any load while no player exists, opens a new player; a
                    // later date change reuses the open one through pause and play with the new
                    // range.
                    if (isStart || player == null) {
                        startPlayback();
                    } else {
                        controlPlayback(0);
                        controlPlayback(1);
                    }
                } else {
                    Toast.makeText(SLPlaybackActivity.this, "___获取回放录像失败___:" + i, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 请求回放
     */
    private void startPlayback() {
        // from is 0 here; start_ts and end_ts are the selected region in seconds.
        params = new JSONObject();
        try {
            params.put("chan_serial", chanSerial);
            params.put("from", 0);
            params.put("start_ts", startTs);
            params.put("end_ts", endTs);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        session.Call("/sdk/v4/record/playback", params.toString(), new QySession.OnSessionCallBack() {
            @Override
            public void on(int i, String s) {
                if (i == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // Success needs both a zero session code and a zero ret in the body; only
                        // then is playback_context read.
                        int ret = jsonObject.getInt("ret");
                        if (ret == 0) {
                            // Any player left from an earlier start is closed before a new one
                            // takes the renderer.
                            if (player != null) {
                                player.Close();
                                player = null;
                            }

                            player = new QyPlayerImplement(SLPlaybackActivity.this);
                            player.SetCanvas(renderer);
                            player.SetPlayerEvent(new QyPlayerEvent() {
                                @Override
                                public void onAudioDataCallBack(int i, int i2, int i3, int i4, int i5, byte[] bytes, int i6) {

                                }

                                @Override
                                public void onVideoDataCallBack(int i, int i2, long l, byte[] bytes, int i3) {
                                    tvTimeStart.setText(CommonUtils.formatTimeOfDay(l));
                                    // l is the frame time in milliseconds: with baseStartTs 3600
                                    // and duration 600, l = 3,900,000 gives progress 300,000, and
                                    // 300,000 / 600,000 * 100 = 50. Frames at or before the region
                                    // start leave the bar unchanged.
                                    long progress = l - baseStartTs * 1000L;
                                    if (progress > 0) {
                                        seek.setProgress((int) (progress / ((double) duration * 1000L) * 100));
                                    }
                                }

                                @Override
                                public void onYuvDataCallBack(int i, long l, byte[] bytes, int i2, int i3, int i4) {

                                }

                                @Override
                                public void onDisConnect() {

                                }
                            });
                            // The player connects with the playback_context from the reply; the
                            // Connect result only picks the toast, and loadingDialog is dismissed
                            // either way.
                            player.Connect(jsonObject.getString("playback_context"), new QyPlayer.OnCommonCallBack() {
                                @Override
                                public void on(int i) {
                                    if (i == 0) {
                                        Toast.makeText(SLPlaybackActivity.this, "创建回放成功", Toast.LENGTH_SHORT).show();
                                        loadingDialog.dismiss();
                                    } else {
                                        Toast.makeText(SLPlaybackActivity.this, "创建回放失败:" + i, Toast.LENGTH_SHORT).show();
                                        loadingDialog.dismiss();
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(SLPlaybackActivity.this, "获取回放房间地址失败" + ret, Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        // A body without ret or playback_context ends here, where it is only
                        // logged and loadingDialog stays as it is.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(SLPlaybackActivity.this, "获取回放房间地址失败" + i, Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the player is closed; the shared session from MyApplication stays open.
        if (null != player) {
            // 关闭播放,释放播放资源
            player.Close();
            player = null;
        }
    }

    // -------------------------seek监听-------------------------
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps the bar's 0 to 100 value to a time inside the region: progress 50 with endTs -
        // baseStartTs = 600 gives 300, so startTs becomes baseStartTs + 300. fromUser is not
        // checked, so setProgress from the frame callback moves startTs too.
        double progress1 = (double) progress / 100.0;
        Logger.logDebug("progress" + progress1);
        int currentTime = (int) (progress1 * (double) (endTs - baseStartTs));
        Logger.logDebug("current" + currentTime);
        startTs = baseStartTs + currentTime;
        tvTimeStart.setText(CommonUtils.formatTimeOfDay(startTs * 1000L));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses playback while the thumb is dragged, so the new position is sent only on release.
        controlPlayback(0);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Resumes with play 1 from the startTs set by the last onProgressChanged, then resets the
        // speed selection to index 3 and its 1.0X label.
        controlPlayback(1);
        speedIndex = 3;
        tvFast.setText("倍速：1.0X");
    }

    /**
     * 回放控制：暂停、恢复
     *
     * @param play - 0：暂停 1：播放
     */
    private void controlPlayback(int play) {
        // Besides play, sends the current startTs and endTs, so a resume starts from wherever
        // startTs was last moved.
        params = new JSONObject();
        try {
            params.put("chan_serial", chanSerial);
            params.put("play", play);
            params.put("start_ts", startTs);
            params.put("end_ts", endTs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        session.Call("/sdk/v4/record/control", params.toString(), new QySession.OnSessionCallBack() {
            @Override
            public void on(int i, String s) {
                if (i != 0) {
                    Toast.makeText(SLPlaybackActivity.this, "操作失败" + i, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 设置回放倍速
     */
    private void setSpeed(int speed) {
        // speed comes from SLVideoSpeedPopup unchanged and is sent without a time range.
        params = new JSONObject();
        try {
            params.put("chan_serial", chanSerial);
            params.put("speed", speed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        session.Call("/sdk/v4/record/speed", params.toString(), new QySession.OnSessionCallBack() {
            @Override
            public void on(int i, String s) {
                if (i != 0) {
                    Toast.makeText(SLPlaybackActivity.this, "速度控制失败" + i, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @OnClick({R.id.tv_title, R.id.tv_fast})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                // Shows year, month and day only; choosing a date reloads that whole day, opening a
                // new player only when none is open yet.
                new TimePickerBuilder(SLPlaybackActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        long millisTime = date.getTime();
                        // The title shows the picked date even when the index request that follows
                        // fails or finds no regions.
                        tvTitle.setText(CommonUtils.formatDate(millisTime));

                        queryRecordIndex(
                                AppDataUtils.toSeconds(CommonUtils.startOfDay(millisTime).getTime()),
                                AppDataUtils.toSeconds(CommonUtils.endOfDay(millisTime).getTime()),
                                false);
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setSubmitColor(ResourceUtils.getColor2(R.color.colorMain))
                        .setCancelColor(ResourceUtils.getColor2(R.color.text_gray_color))
                        .setTitleBgColor(ResourceUtils.getColor2(R.color.colorMain))
                        .setTextColorCenter(ResourceUtils.getColor2(R.color.colorMain))
                        .setContentTextSize(20)
                        .setLabel("", "", "", "", "", "")
                        .isCyclic(true)
                        .build().show();
                break;
            case R.id.tv_fast:
                // The popup opens with speedIndex preselected; speedIndex and the label change
                // only inside onSpeedSelected.
                final SLVideoSpeedPopup speedPopup = new SLVideoSpeedPopup(this, speedIndex);
                int[] location = new int[2];
                tvFast.getLocationOnScreen(location);
                speedPopup.showAt(tvFast);

                speedPopup.setOutsideTouchable(true);
                speedPopup.setOnSpeedSelectedListener(new SLVideoSpeedPopup.OnSpeedSelectedListener() {
                    @Override
                    public void onSpeedSelected(int index, int speed, String msg) {
                        speedPopup.dismiss();

                        speedIndex = index;
                        setSpeed(speed);
                        tvFast.setText("倍速：" + msg);
                    }
                });
                break;
        }
    }
}
