/*
 * Shows one camera channel live. A GL surface is added behind the layout's controls, a preview
 * call on the shared session returns a view context, and a player connected with that context
 * draws into the renderer. A second player connects to a talk context for push-to-talk. The same
 * session reads and sets stream quality, while HTTP requests read and set the arm state. initData2
 * sets things up and starts them once the record-audio permission is granted and the fragment is
 * visible, loadData restarts or re-attaches them on later visits, and onInvisible silences talk
 * and detaches the canvas.
 */
package com.gardador.wehome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.SLAlarmListActivity;
import com.gardador.wehome.activity.SLFileActivity;
import com.gardador.wehome.activity.SLPlaybackActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseFragment;
import com.gardador.wehome.bean.ChannelInfo;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.FileUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.PreferenceUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.PopupQualityBox;
import com.gardador.wehome.widget.VoiceWavePop;
import com.evmevex.qysdk.QyPlayer;
import com.evmevex.qysdk.QySession;
import com.evmevex.qysdk.event.QyPlayerEvent;
import com.evmevex.qysdk.implement.QyPlayerImplement;
import com.evmevex.yuv.GLFrameRenderer;
import com.evmevex.yuv.GLFrameSurface;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the ButterKnife view bindings plus preview, talk and UI state. Fields such as volumeOn,
 * safeStatus and qualities are shared between click handlers and the asynchronous callbacks that
 * fill them.
 */
public class SLVideoFragment extends BaseFragment {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;

    /**
     * Built in code rather than bound, because it needs the renderer and is inserted into
     * container at run time.
     */
    GLFrameSurface surfaceView;
    /**
     * Shared canvas. connectRoom and loadData hand it to player.SetCanvas, and onInvisible
     * detaches it by passing null.
     */
    GLFrameRenderer renderer;
    @BindView(R.id.tv_quality)
    TextView tvQuality;
    @BindView(R.id.iv_gq)
    ImageView ivGq;
    @BindView(R.id.iv_volume)
    ImageView ivVolume;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.iv_safe)
    ImageView ivSafe;
    @BindView(R.id.iv_playback)
    ImageView ivPlayback;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.iv_capture)
    ImageView ivCapture;
    @BindView(R.id.iv_file)
    ImageView ivFile;
    @BindView(R.id.ll_horizontal_left)
    LinearLayout llHorizontalLeft;
    @BindView(R.id.ll_horizontal_right)
    LinearLayout llHorizontalRight;

    /**
     * Read from the arguments bundle. Its chan id is sent as chan_serial in every session call and
     * as dev_serial or dp_serial in the HTTP requests.
     */
    private ChannelInfo channelInfo;

    private QySession session;
    /**
     * Reused by startPreview, startTalk, loadQualities and setQuality. Each builds a fresh object
     * right before its own call, so the value only matters within that call.
     */
    private JSONObject requestJson;
    /**
     * Video player. It is created lazily in the permission callback or in loadData and kept across
     * visibility changes.
     */
    private QyPlayer player;
    /**
     * Separate player for two-way audio, created only after the talk call succeeds. It stays null
     * until then, which is why every use checks it first.
     */
    private QyPlayer talkPlayer;

    private List<String> qualityNames;
    private String devSerial;

    /**
     * Set from loadSafeStatus and again after a successful setSafeStatus. The iv_safe click
     * derives the requested value from it.
     */
    private int safeStatus;//0关闭 1开启
    private boolean recording;
    /**
     * Start time in milliseconds. It names the mp4 file and is subtracted on stop to check the
     * ten-second minimum.
     */
    private long recordStartTime;
    /**
     * Quality codes in server order. It stays null until loadQualities gets a non-empty list, and
     * the popup's selected position indexes into it.
     */
    private List<Integer> qualities;
    /**
     * Mirrors the sl_volume_have preference. connectRoom reloads it from there on each successful
     * connect.
     */
    private boolean volumeOn = true;
    private VoiceWavePop voicePop;

    public SLVideoFragment() {
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        Logger.logDebug("----------initData()" + userVisible);
        Bundle arguments = getArguments();
        // Both dev_serial and bean are read from the bundle, so the fragment must be created with
        // these arguments.
        devSerial = arguments.getString("dev_serial");
        channelInfo = (ChannelInfo) arguments.getSerializable("bean");
        qualityNames = new ArrayList<>();
        surfaceView = new GLFrameSurface(getContext());
        renderer = new GLFrameRenderer(surfaceView, getContext());
        //使用Open Gl ES 2.0
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setRenderer(renderer);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 makes the video the first child of the FrameLayout, so the overlay controls
        // already inside it draw on top.
        container.addView(surfaceView, 0, layoutParams);

        // Push-to-talk. A press mutes the talk player's playback and starts talk. A release or
        // cancel stops talk, turns playback back on and saves volumeOn as true. Returning false
        // does not consume the event, so the click binding on iv_voice can still receive it.
        ivVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The popup is built on the first press and reused for every later press.
                        if (voicePop == null) {
                            voicePop = new VoiceWavePop(getContext());
                        }
                        voicePop.showAtLocation(ivVoice, Gravity.CENTER, 0, 0);
                        // If the talk connection has not finished yet, the popup still shows but
                        // nothing is sent.
                        if (talkPlayer != null) {
                            //开启录音
                            talkPlayer.CtrlAudio(false);
                            talkPlayer.Talk(true);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        //暂停对讲
                        if (talkPlayer != null) {
                            talkPlayer.CtrlAudio(true);
                            //停止对讲
                            talkPlayer.Talk(false);
                            // A release always ends in the unmuted state, whatever volumeOn was
                            // before the press, and the icon is refreshed to match.
                            volumeOn = true;
                            PreferenceUtils.putBoolean(MyApplication.getInstance(), "sl_volume_have",
                                    volumeOn);
                            ivVolume.setImageDrawable(ResourceUtils.getDrawable2(volumeOn ? R.drawable.sl_volume : R.drawable.sl_silence));
                        }
                        if (voicePop != null && voicePop.isShowing()) voicePop.dismiss();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });


        //启动摄像头预览
        session = MyApplication.qySession;
        // Without a logged-in session no call can be made. The fragment posts a string event on
        // EventBus for the earlier screen and starts nothing.
        if (session == null) {
            Logger.logDebug("session为空");
            //通知前一个页面，重新登录
            EventBus.getDefault().post("notify_login_sl_video");
        } else {
            // Preview, quality, arm state and talk start only when the permission is granted while
            // userVisible is true. If the fragment is not visible at that moment, loadData starts
            // them later. onDenied does nothing, so the surface stays empty.
            PermissionUtils.requestPermission(this,
                    "android.permission.RECORD_AUDIO",
                    new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            if (userVisible) {
                                if (player == null)
                                    player = new QyPlayerImplement(MyApplication.getInstance());
                                startPreview(channelInfo.getChan_id(), player);
                                loadQualities();
                                loadSafeStatus();
                                startTalk();
                            }
                        }

                        @Override
                        public void onDenied() {
                        }
                    });

        }
    }

    @Override
    protected void loadData() {
        // Needs both the surface from initData2 and a session. A player kept from an earlier visit
        // only gets the canvas back, because onInvisible detached it. The quality list and arm
        // state are fetched again on every call.
        if (surfaceView != null && session != null) {
            Logger.logDebug("surface不为null");
            if (player == null) {
                player = new QyPlayerImplement(MyApplication.getInstance());
                startPreview(channelInfo.getChan_id(), player);
            } else {
                player.SetCanvas(renderer);
            }
            loadQualities();
            loadSafeStatus();
            // An existing talk player is re-armed with the saved volume and talk stays off until the
            // voice button is pressed. A new one is created muted and not talking after it connects.
            if (talkPlayer == null) startTalk();
            else {
                talkPlayer.CtrlAudio(volumeOn);
                talkPlayer.Talk(false);
            }
        }
        Logger.logDebug("----------lazyLoad()");
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container2, boolean savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_sl_video, null);
        // Keeps the screen on while this live view is shown. The flag is added to the host
        // activity's window.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Fills the @BindView fields from the inflated view and wires the @OnClick handler below.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * One handler for all bound buttons, dispatching on view id.
     */
    @OnClick({R.id.iv_back, R.id.iv_msg, R.id.iv_volume, R.id.iv_setting, R.id.iv_file,
            R.id.iv_gq, R.id.iv_safe, R.id.iv_playback, R.id.iv_record,
            R.id.iv_capture, R.id.tv_quality, R.id.iv_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.iv_capture:
                // The same timestamp builds the jpg path for Capture and for the media scan, so
                // both refer to the same file.
                long now = System.currentTimeMillis();
                player.Capture(FileUtils.getMediaDir() + now + ".jpg");
                ToastUtils.showToast("图片保存成功");
                FileUtils.scanFile(getContext(), FileUtils.getMediaDir() + now + ".jpg");
                break;

            case R.id.iv_file:
                startActivity(new Intent(getContext(), SLFileActivity.class));
                break;
            case R.id.iv_gq:
            case R.id.tv_quality:
                // The popup lists the quality codes. The position the user picks is mapped back
                // through the same list to the code that setQuality sends, and the popup closes
                // after sending.
                PopupQualityBox popupBox = new PopupQualityBox(getContext(), qualities);
                int[] location = new int[2];
                ivGq.getLocationOnScreen(location);
                popupBox.showAtAnchor(ivGq);
                popupBox.setOutsideTouchable(true);
                popupBox.setOnQualitySelectListener(new PopupQualityBox.QualitySelectListener() {
                    @Override
                    public void onQualitySelected(int position) {
                        int quality = qualities.get(position);
                        setQuality(quality);
                        popupBox.dismiss();
                    }
                });
                break;

            case R.id.iv_msg:
                Intent intent = new Intent(getContext(), SLAlarmListActivity.class);
                intent.putExtra("dev_id", devSerial);
                startActivity(intent);
                break;

            case R.id.iv_playback:
                Intent intent2 = new Intent(getContext(), SLPlaybackActivity.class);
                intent2.putExtra("chan_serial", channelInfo.getChan_id());
                startActivity(intent2);
                break;

            case R.id.iv_record:
                // Each tap flips recording. While recording, the icon shows the end image, and the
                // next tap stops the recording.
                recording = !recording;
                ivRecord.setImageDrawable(ResourceUtils.getDrawable2(recording ?
                        R.drawable.sl_record_end : R.drawable.sl_record_begin));
                if (recording) {
                    recordStartTime = System.currentTimeMillis();
                    player.StartRecord(FileUtils.getMediaDir() + recordStartTime + ".mp4");
                } else {
                    player.EndRecord();
                    //判断时间差
                    long elapsed = System.currentTimeMillis() - recordStartTime;
                    if (elapsed < 10 * 1000) {
                        ToastUtils.showToast("视频不能小于10秒");
                    } else {
                        ToastUtils.showToast("视频保存成功");
                        FileUtils.scanFile(getContext(), FileUtils.getMediaDir() + recordStartTime + ".mp4");
                    }
                }
                break;
            case R.id.iv_safe:
                // Toggle: a status of 1 requests 0, and any other value, including the initial 0,
                // requests 1. safeStatus itself changes only when the server answers.
                int status = 1 == safeStatus ? 0 : 1;
                setSafeStatus(status);
                break;
            case R.id.iv_volume:
                // Turning sound off also mutes the talk player, while turning it back on changes
                // only the video player. volumeOn, the preference and the icon change only when
                // player exists. Example: with volumeOn true, both players are muted, volumeOn
                // becomes false and the silence icon is shown.
                if (volumeOn) {
                    if (talkPlayer != null) {
                        talkPlayer.CtrlAudio(!volumeOn);
                        ivVolume.setImageDrawable(volumeOn ?
                                ResourceUtils.getDrawable2(R.drawable.sl_volume)
                                : ResourceUtils.getDrawable2(R.drawable.sl_silence));
                        ivVolume.setImageDrawable(volumeOn ?
                                ResourceUtils.getDrawable2(R.drawable.sl_volume)
                                : ResourceUtils.getDrawable2(R.drawable.sl_silence));
                    }
                }
                if (player != null) {
                    player.CtrlAudio(!volumeOn);
                    volumeOn = !volumeOn;
                    PreferenceUtils.putBoolean(MyApplication.getInstance(), "sl_volume_have", volumeOn);
                    ivVolume.setImageDrawable(volumeOn ?
                            ResourceUtils.getDrawable2(R.drawable.sl_volume) : ResourceUtils.getDrawable2(R.drawable.sl_silence));
                }

                break;
        }
    }

    private void startPreview(String channelSerial, QyPlayer player) {
        // An empty channel id skips the preview, which leaves the surface blank.
        if (CommonUtils.isEmpty(channelSerial)) return;
        requestJson = new JSONObject();
        try {
            requestJson.put("chan_serial", channelSerial);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // In the session reply, i is the call status and s is the JSON body. A ret of 0 carries
        // the view_context that connectRoom joins. Other ret values and a failed call show a
        // toast, and a malformed body is only printed.
        session.Call("/sdk/v4/preview/view", requestJson.toString(),
                new QySession.OnSessionCallBack() {
                    @Override
                    public void on(int i, String s) {
                        if (i == 0) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                int ret = jsonObject.getInt("ret");
                                if (ret == 0) {
                                    String viewContext = jsonObject.getString("view_context");
                                    connectRoom(viewContext, player, channelSerial);
                                } else {
                                    Toast.makeText(getContext(), "预览失败:" + ret + ";;" + s, Toast.LENGTH_SHORT).show();
                                    Logger.logDebug("预览失败:" + ret + ";;" + s);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getContext(), "Session登录失败:" + i, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void connectRoom(String viewContext, QyPlayer player, String chanSerial) {
        // The canvas is attached before Connect, so the renderer is the target once the room is
        // joined.
        player.SetCanvas(renderer);
        player.Connect(viewContext, new QyPlayer.OnCommonCallBack() {
            @Override
            public void on(int i) {
                if (i == 0) {
                    // On a successful connect, the saved volume choice (default on) is reapplied
                    // to the icon and the video player.
                    volumeOn = PreferenceUtils.getBoolean2(MyApplication.getInstance(), "sl_volume_have", true);
                    ivVolume.setImageDrawable(volumeOn ?
                            ResourceUtils.getDrawable2(R.drawable.sl_volume) : ResourceUtils.getDrawable2(R.drawable.sl_silence));
                    // Uses the field rather than the parameter. Both callers pass the field, so
                    // they refer to the same object.
                    if (SLVideoFragment.this.player != null)
                        SLVideoFragment.this.player.CtrlAudio(volumeOn);
                    Log.e("Evmevex", "连接房间成功");
                } else {
                    ToastUtils.showToast("连接房间失败");
                    Log.e("Evmevex", "连接房间失败" + i);
                }
            }
        });
    }

    private void startTalk() {
        // Asks the session for a talk context for this channel, then connects a talk player to it.
        requestJson = new JSONObject();
        try {
            requestJson.put("chan_serial", channelInfo.getChan_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        session.Call("/sdk/v4/preview/talk", requestJson.toString(), new QySession.OnSessionCallBack() {
            @Override
            public void on(int i, String s) {
                if (i == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int ret = jsonObject.getInt("ret");
                        if (ret == 0) {
                            // An existing talk player is reused, so repeated calls keep a single
                            // instance. Its event handler is replaced each time.
                            if (SLVideoFragment.this.talkPlayer == null)
                                SLVideoFragment.this.talkPlayer = new QyPlayerImplement(getContext());
                            // Only the disconnect event is acted on: it logs and tells the user
                            // the channel dropped. The frame callbacks are left empty.
                            SLVideoFragment.this.talkPlayer.SetPlayerEvent(new QyPlayerEvent() {
                                @Override
                                public void onYuvDataCallBack(int i, long l, byte[] bytes, int i1, int i2, int i3) {

                                }

                                @Override
                                public void onDisConnect() {
                                    Logger.logDebug("_____断开通知____");
                                    ToastUtils.showToast("通道断开连接");
                                }

                                @Override
                                public void onAudioDataCallBack(int i, int i1, int i2, int i3, int i4, byte[] bytes, int i5) {

                                }

                                @Override
                                public void onVideoDataCallBack(int i, int i1, long l, byte[] bytes, int i2) {

                                }
                            });
                            // Connects with the talk_context from the reply. A missing key throws
                            // JSONException, which the catch below only prints.
                            SLVideoFragment.this.talkPlayer.Connect(jsonObject.getString("talk_context"), new QyPlayer.OnCommonCallBack() {
                                @Override
                                public void on(int i) {
                                    // After connecting, the talk player starts muted with talk
                                    // off. Only the voice button turns talk on.
                                    if (i == 0) {
                                        Logger.logDebug("创建对讲成功");
                                        if (talkPlayer != null) {
                                            talkPlayer.CtrlAudio(false);
                                            //停止对讲
                                            talkPlayer.Talk(false);
                                        }
                                    } else {
                                        Logger.logDebug("创建对讲失败:" + i);
                                    }
                                }
                            });
                        } else {
                            Logger.logDebug("获取对讲房间地址失败" + ret);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.logDebug("获取对讲房间地址失败" + i);
                }
            }
        });

    }

    /**
     * 加载安防状态
     */
    private void loadSafeStatus() {
        // Sends the channel id under dev_serial. A status of 1 shows the closed lock and any other
        // value shows the open lock. Errors and malformed replies leave the icon and safeStatus
        // unchanged.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("dev_serial", channelInfo.getChan_id());
        HttpUtils.request(hashMap,
                "https://forward.service.example/ecosystem/pickup/api/v2/getDisAlarmStatus", new ResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject data = jsonObject.getJSONObject("data");
                            safeStatus = data.getInt("status");
                            ivSafe.setImageDrawable(1 == safeStatus ?
                                    ResourceUtils.getDrawable2(R.drawable.sl_lock_close_gray) : ResourceUtils.getDrawable2(R.drawable.sl_lock_open_gray));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String response) {
                    }
                });
    }

    /**
     * 设置安防状态
     */
    private void setSafeStatus(final int status) {
        // Sends devSerial, the channel id as dp_serial, and the requested state as moveEnable. For
        // example, status 1 is sent as the string "1".
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("dev_serial", devSerial);
        hashMap.put("dp_serial", channelInfo.getChan_id());
        hashMap.put("moveEnable", status + "");
        HttpUtils.request(hashMap,
                "https://forward.service.example/ecosystem/pickup/api/v2/alarm/setConfig", new ResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The local state and icon follow only a successful reply. onError leaves
                        // both as they were.
                        safeStatus = status;
                        ivSafe.setImageDrawable(ResourceUtils.getDrawable2(1 == safeStatus
                                ? R.drawable.sl_lock_close_gray : R.drawable.sl_lock_open_gray));
                    }

                    @Override
                    public void onError(String response) {
                    }
                });
    }

    /**
     * 加载分辨率列表
     */
    private void loadQualities() {
        requestJson = new JSONObject();
        try {
            requestJson.put("chan_serial", channelInfo.getChan_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reads the available and current quality codes. The reply body is parsed only when the
        // call status is 0.
        session.Call("/sdk/v4/preview/getquality", requestJson.toString(), new QySession.OnSessionCallBack() {
            @Override
            public void on(int i, String s) {
                if (i == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        JSONArray all_quality = jsonObject.getJSONArray("all_quality");
                        int cur_quality = jsonObject.getInt("cur_quality");
                        // The current label is shown before the empty check, so an empty list
                        // still updates the label but keeps the earlier qualities and names.
                        showQuality(cur_quality);
                        if (all_quality.length() == 0) return;
                        // Names are cleared and qualities replaced together. Codes outside 1 to 4
                        // are added to qualities but get no name, so the two lists can differ in
                        // length.
                        qualityNames.clear();
                        qualities = new ArrayList<>();
                        for (int m = 0; m < all_quality.length(); m++) {
                            int quality = all_quality.getInt(m);
                            qualities.add(quality);
                            switch (quality) {
                                case 1:
                                    qualityNames.add("普清");
                                    Logger.logDebug("普清");
                                    break;
                                case 2:
                                    qualityNames.add("标清");
                                    Logger.logDebug("标清");
                                    break;
                                case 3:
                                    qualityNames.add("高清");
                                    Logger.logDebug("高清");
                                    break;
                                case 4:
                                    qualityNames.add("超清");
                                    Logger.logDebug("超清");
                                    break;
                            }
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //根据类型显示固定的分辨率
    private void showQuality(int quality) {
        // Codes outside 1 to 4 leave the label unchanged.
        Logger.logDebug("当前分辨率：：" + quality);
        if (1 == quality) tvQuality.setText("普清");
        if (2 == quality) tvQuality.setText("标清");
        if (3 == quality) tvQuality.setText("高清");
        if (4 == quality) tvQuality.setText("超清");
    }

    //设置分辨率
    private void setQuality(final int quality) {
        // The label changes only when the session call status is 0. The reply body is not read.
        requestJson = new JSONObject();
        try {
            requestJson.put("chan_serial", channelInfo.getChan_id());
            requestJson.put("quality", quality);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        session.Call("/sdk/v4/preview/setquality", requestJson.toString(), new QySession.OnSessionCallBack() {
            @Override
            public void on(int i, String s) {
                if (i == 0) {
                    showQuality(quality);
                    Logger.logDebug("分辨率设置成功");
                }
            }
        });
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Stops talk and mutes the talk player, then detaches the canvas from the video player.
        // loadData attaches the canvas again on the next visit.
        if (talkPlayer != null) {
            talkPlayer.Talk(false);
            talkPlayer.CtrlAudio(false);
        }
        //退出绑定view
        if (player != null) {
            player.SetCanvas(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logDebug("--------------onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logDebug("--------------onDestroyView");
    }

    /**
     * Returns null until initData2 or loadData has created the player.
     */
    public QyPlayer getPlayer() {
        return player;
    }

    /**
     * Returns null until the talk call has succeeded.
     */
    public QyPlayer getTalkPlayer() {
        return talkPlayer;
    }
}
