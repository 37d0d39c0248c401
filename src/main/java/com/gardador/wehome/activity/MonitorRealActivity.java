/*
 * Shows a live monitor stream for one device, with push-to-talk, mute, snapshot and hang-up
 * controls. initViews reads the device keys (uid, sn, tag, sid, homeCreateTime) from the Intent.
 * It then either resolves the device's bid at once from MyApplication.brivaroDevList, or posts a
 * BrivaroCreatetimeLogin event and waits for an OnlineResp to resolve it. A stream needs both the
 * resolved device and a created surface, so the later of surfaceCreated and the OnlineResp handler
 * starts it. That start first checks the RECORD_AUDIO permission, then waits so that at least four
 * seconds pass after the last hang-up. The returned streamHandle is the key for all later audio,
 * video and dismiss calls, and hangUp records the close time that drives the start delay.
 */
package com.gardador.wehome.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.brivaro.BrivaroCreatetimeLogin;
import com.gardador.wehome.bean.brivaro.BrivaroDevList;
import com.gardador.wehome.bean.brivaro.MonitorStatus;
import com.gardador.wehome.bean.brivaro.OnlineResp;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.FileUtils;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.PreferenceUtils;
import com.gardador.wehome.utils.TimerHelper;
import com.gardador.wehome.widget.VoiceWavePop;
import com.gardador.wehome.widget.MyDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * Implements SurfaceHolder.Callback because the stream renders into surfaceView's surface, which
 * is only available once surfaceCreated has been called.
 */
public class MonitorRealActivity extends BaseActivity implements SurfaceHolder.Callback {
    private final String logTag = "VideoCallActivity";
    private RelativeLayout bgLayout;
    private AudioManager audioManager;
    /**
     * Music-stream volume captured each time the speakerphone is switched; originalVolume holds
     * the level read when audio is first set up in resolveDevice.
     */
    private int savedVolume;
    private int originalVolume;
    /**
     * When true, both audio and video are turned off on the stream; toggled by the silence button.
     */
    private boolean muted;
    private SurfaceHolder surfaceHolder;
    private Button talkButton;
    private String uid;
    private String bid;
    private ImageView hangUpButton;
    private ImageView silenceButton;
    private ImageView takePhotoButton;
    private ImageView bgImage;
    /**
     * Null until startStream runs; every brivaroClient call that targets the stream checks it
     * first, so the controls do nothing before a stream exists.
     */
    private String streamHandle;
    private SurfaceView surfaceView;
    /**
     * Only the value 9 changes sizing, to 360-per-640 heights; any other value, including the
     * initial 0, uses 480 per 640.
     */
    private int aspectMode = 0;
    private LinearLayout paddingLayout;
    /**
     * Zero with a ready device list and client lets initViews look the device up at once; non-zero
     * makes it post BrivaroCreatetimeLogin and defer the lookup.
     */
    private long homeCreateTime;
    private int screenWidth;
    private int screenHeight;
    /**
     * From the callHasVideo extra; it picks surface rendering or rendering with a cover, and
     * whether the snapshot button and loading dialog appear.
     */
    private boolean hasVideo;
    private TextView titleText;

    private VoiceWavePop voicePop;


    @Override
    protected void initViews() {
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_real);
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.colorMain)
                .statusBarDarkFont(false, 0f)
                .init();

        // Registered before any stream can start, so the playing broadcast that dismisses the
        // loading dialog cannot arrive unheard.
        registerPlayReceiver();
        // Read before bindViews, which uses hasVideo to choose between the loading dialog and the
        // background layout.
        hasVideo = getIntent().getBooleanExtra("callHasVideo", false);
        bindViews();
        uid = getIntent().getStringExtra("uid");
        sn = getIntent().getStringExtra("sn");
        tag = getIntent().getStringExtra("tag");
        sid = getIntent().getIntExtra("sid", 0);
        this.homeCreateTime = getIntent().getLongExtra("homeCreateTime", 0);
        int homeId = getIntent().getIntExtra("homeId", 0);
        // Guarded because EventBus rejects a second register of the same subscriber; registering
        // before posting the login event lets a later OnlineResp reach onEventMainThread.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The callback is added before the device is resolved, so surfaceCreated may come before
        // or after bid is known; surfaceCreated and the OnlineResp handler together cover both
        // orders.
        surfaceView.getHolder().addCallback(this);
        // Posts a login when a home create time was passed or the shared device list or client is
        // not ready; only otherwise is the device looked up immediately.
        if (0 != homeCreateTime
                || MyApplication.brivaroDevList == null
                || MyApplication.brivaroClient == null) {
            EventBus.getDefault().post(new BrivaroCreatetimeLogin(homeId, homeCreateTime));

        } else {
            resolveDevice();
        }
    }

    /**
     * 根据传过来的UID找到BID
     */
    private void resolveDevice() {
        // Matches by uid when one was passed, otherwise matches the serial number sn against each
        // entry's nid; the first match supplies both uid and bid.
        if (!CommonUtils.isEmpty(uid)) {
            // If the shared list is still null, bid stays empty and the disconnect dialog below is
            // shown.
            if (MyApplication.brivaroDevList != null) {
                List<BrivaroDevList.OnlinesBean> onlines = MyApplication.brivaroDevList.getOnlines();
                for (int i = 0; i < onlines.size(); i++) {
                    if (onlines.get(i).getUid().equals(uid)) {
                        this.uid = onlines.get(i).getUid();
                        this.bid = onlines.get(i).getBid();

                        break;
                    }
                }
            }
        } else {
            if (MyApplication.brivaroDevList != null) {
                List<BrivaroDevList.OnlinesBean> onlines = MyApplication.brivaroDevList.getOnlines();
                for (int i = 0; i < onlines.size(); i++) {
                    if (onlines.get(i).getNid().equals(sn)) {
                        this.uid = onlines.get(i).getUid();
                        this.bid = onlines.get(i).getBid();
                        break;
                    }
                }
            }
        }
        // No online entry matched, so a one-button dialog is shown whose button finishes the
        // activity; touching outside cannot cancel it, so the user must press the button.
        if (CommonUtils.isEmpty(bid)) {
            final MyDialog dialog = new MyDialog(this, 1);
            dialog.setContent("设备断开");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setButtonText("确认");
            dialog.show();
            dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                @Override
                public void onButtonClick(int which) {
                    if (which == R.id.my_dialog_button) {
                        MonitorRealActivity.this.finish();
                    }
                    dialog.dismiss();
                }
            });
        } else {
            // The header controls and audio are set up only for a found device, so audioManager
            // stays null while the device is unresolved.
            ImageView back = (ImageView) findViewById(R.id.iv_left);
            bgImage = (ImageView) findViewById(R.id.iv_bg);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            TextView tvRight = (TextView) findViewById(R.id.tv_right);
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen for the same device; onActivityResult finishes this
                    // screen when that screen returns any data.
                    Intent intent = new Intent(MonitorRealActivity.this, MonitorDetailActivity.class);
                    intent.putExtra("sn", sn);
                    intent.putExtra("sid", sid);
                    intent.putExtra("tag", tag);
                    startActivityForResult(intent, 0);
                }
            });

            this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // Normal mode with the speakerphone on plays the monitor audio through the
            // loudspeaker.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            this.originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            this.savedVolume = originalVolume;
            // With muted false this calls setTalking(false); while no stream handle exists it only
            // resets the talk button text and turns the speaker on.
            applyMuteState();
            audioManager.isWiredHeadsetOn();
        }

    }

    private void bindViews() {
        // surfaceView must be found before initScreenSize, which sets the fixed size of its
        // surface.
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        takePhotoButton = (ImageView) findViewById(R.id.iv_takephoto);
        takePhotoButton.setOnClickListener(new ControlClickListener());
        silenceButton = (ImageView) findViewById(R.id.iv_silence);
        silenceButton.setOnClickListener(new ControlClickListener());
        hangUpButton = (ImageView) findViewById(R.id.iv_hangUp);
        hangUpButton.setOnClickListener(new ControlClickListener());
        talkButton = (Button) findViewById(R.id.btn_soundSwitch);
        // Talk uses a touch listener rather than a click, so talking lasts as long as the finger
        // is down.
        talkButton.setOnTouchListener(new TalkTouchListener());
        titleText = (TextView) findViewById(R.id.tv_title);
        paddingLayout = (LinearLayout) findViewById(R.id.linear_padding);
        LinearLayout relatedLayout = (LinearLayout) findViewById(R.id.relative_videocall);
        bgLayout = (RelativeLayout) findViewById(R.id.rl_bg);
        // This layout shares ControlClickListener, but its id matches no case there, so its clicks
        // do nothing.
        relatedLayout.setOnClickListener(new MonitorRealActivity.ControlClickListener());
        initScreenSize();
        LinearLayout.LayoutParams layoutParams = null;
        // The padding height is a fraction of the screen width, one fifth in mode 9 and one
        // seventh otherwise; a 1080 px wide screen gives 1080 / 7 = 154 px.
        if (aspectMode == 9) {
            layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth / 5);
        } else {
            layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth / 7);
        }
        paddingLayout.setLayoutParams(layoutParams);
        // With video, the loading dialog stays up until the playing broadcast arrives; audio-only
        // calls hide the snapshot button and show the background layout instead.
        if (hasVideo) {
            loadingDialog.show();
        } else {
            takePhotoButton.setVisibility(View.GONE);
            bgLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches between talking and listening. While talking, a VoiceWavePop is centered over the
     * hang-up button, the button shows the release prompt, video is enabled and audio disabled on
     * the stream, and the speakerphone is turned off. Ending does each of these in reverse. The
     * stream flags change only when a handle exists.
     */
    private void setTalking(boolean isTalking) {

        if (isTalking) {
            // The popup is created on the first press and reused afterwards.
            if (voicePop == null) {
                voicePop = new VoiceWavePop(this);
            }
            voicePop.showAtLocation(hangUpButton, Gravity.CENTER, 0, 0);
            talkButton.setText("松开 结束");
            if (streamHandle != null) {
                MyApplication.brivaroClient.setVideoEnabled(true, streamHandle);
                MyApplication.brivaroClient.setAudioEnabled(false, streamHandle);
            }
            disableSpeaker();
        } else {
            if (voicePop != null && voicePop.isShowing()) {
                voicePop.dismiss();
            }
            talkButton.setText("按住 说话");
            if (streamHandle != null) {
                MyApplication.brivaroClient.setAudioEnabled(true, streamHandle);
                MyApplication.brivaroClient.setVideoEnabled(false, streamHandle);
            }
            enableSpeaker();
        }
    }

    private void initScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        // A reported width of 1812 is replaced by 1920 before sizing; other widths are used as
        // reported.
        if (screenWidth == 1812) {
            screenWidth = 1920;
        }

        // In landscape the surface fills the whole screen; in portrait its height comes from the
        // video aspect in applyVideoSize.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.surfaceView.getHolder().setFixedSize(screenWidth, screenHeight);
        } else {
            applyVideoSize();
        }
    }

    private void applyVideoSize() {
        int videoHeight;
        if (aspectMode == 9) {
            videoHeight = 360;
        } else {
            videoHeight = 480;
        }
        // Scales the 640-wide reference frame to the screen width: on a 1080 px screen 480 gives
        // 1080 * 480 / 640 = 810 px, and 360 gives 607 px after integer division. This local
        // shadows the videoHeight field.
        videoHeight = screenWidth * videoHeight / 640;
        this.surfaceView.getHolder().setFixedSize(screenWidth, videoHeight);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hangUp();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground dismisses the stream, records the close time and cancels the
        // TimerHelper timer.
        hangUp();
        TimerHelper.cancelTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns the speakerphone off and undoes the receiver and EventBus registrations made in
        // initViews.
        disableSpeaker();
        unregisterPlayReceiver();
        TimerHelper.cancelTimer();
        EventBus.getDefault().unregister(this);
    }

    int videoWidth = 640;
    int videoHeight = 480;


    /**
     * The stream needs a surface, so it starts here when no login is pending or the device is
     * already resolved; otherwise OnlineResp starts it once the surface exists.
     */
    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        surfaceHolder = holder;
        // Either initViews already resolved the device (zero create time with the list and client
        // present), or an OnlineResp has filled bid; in any other case the stream waits for
        // OnlineResp, which uses the holder saved above.
        if ((0 == homeCreateTime || !CommonUtils.isEmpty(bid))
                && MyApplication.brivaroDevList != null
                && MyApplication.brivaroClient != null) {
            requestAudioAndStart(holder);
        }
    }

    /**
     * Starts the stream only after RECORD_AUDIO is granted; a denial leaves the screen without a
     * stream.
     */
    private void requestAudioAndStart(final SurfaceHolder holder) {
        PermissionUtils.requestPermission(this,
                Manifest.permission.RECORD_AUDIO,
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // The close time stored by hangUp, or 0 if none was stored, which makes
                        // dur large and starts the stream at once.
                        long lastClose = PreferenceUtils.getLong2(MonitorRealActivity.this, "close_brivaro_times", 0L);
                        long nowTime = System.currentTimeMillis();
                        long dur = nowTime - lastClose;
                        long minDelayMs = 5000L;
                        // Starts are held back until 4000 ms after the last close: a close 1500 ms
                        // ago waits 5000 - 1000 - 1500 = 2500 ms, while a close 4000 ms or more
                        // ago starts immediately.
                        if (dur < minDelayMs - 1000L) {
                            TimerHelper.startMillisTimer(minDelayMs - 1000L - dur, new TimerHelper.TimerCallback() {
                                @Override
                                public void onTick(long time) {
                                    startStream(holder);
                                }
                            });
                        } else {
                            startStream(holder);
                        }
                    }
                    @Override
                    public void onDenied() {
                    }
                });
    }
    long minDelayMs = 5000L;
    long closeTime = 0;
    /**
     * Video calls render into the holder's surface, while audio-only calls pass the SurfaceView to
     * render with a cover; the handle returned is stored for all later stream calls.
     */
    private void startStream(SurfaceHolder holder) {
        if (hasVideo) {
            streamHandle = MyApplication.brivaroClient.startRender(uid , holder.getSurface() , false);
        } else {
            streamHandle = MyApplication.brivaroClient.startRenderWithCover(uid, surfaceView, null, true);
        }
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format,
                               final int width, final int height) {

    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {

    }

    /**
     * 监听控制按钮
     */
    class ControlClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            // Dispatches by view id; each of the three image buttons has its own instance of this
            // listener.
            switch (view.getId()) {
                case R.id.iv_silence:
                    // Mute is ignored until the stream has a handle, so the icon and the muted
                    // flag only change once a stream exists.
                    if (streamHandle == null) {
                        return;
                    }
                    muted = !muted;
                    silenceButton.setImageDrawable(ResourceUtils.getDrawable2(muted ?
                            R.drawable.monitor_silence
                            : R.drawable.monitor_voice));
                    applyMuteState();
                    break;
                case R.id.iv_hangUp:
                    hangUp();
                    finish();
                    break;
                case R.id.iv_takephoto:
                    File file = null;
                    // Snapshots go under the root path, then the user's mobile number, then the
                    // device bid, giving one folder per account and device.
                    String path = FileUtils.getRootPath() + "/" + AppDataUtils.getUser().getData().getMobile() + "/"+bid;
                    if (FileUtils.createDir(path)) {
                        file = new File(path, FileUtils.getPhotoFileName());
                    }
                    if (aspectMode == 9) {
                        videoHeight = 360;
                    }
                    // If the folder cannot be created, no snapshot is requested and no toast is
                    // shown.
                    if (file == null) {
                        break;
                    }
                    // The client is asked to write the snapshot to the absolute path, and the
                    // success toast shows that path without waiting for any result.
                    MyApplication.brivaroClient.notifyEvent(5, file.getAbsolutePath());
                    com.gardador.wehome.utils.ToastUtils.showToast("抓拍成功\n图片保存地址:" + file.getAbsolutePath());
                    break;
            }
        }
    }

    /**
     * 按静音状态设置音频收发
     */
    private void applyMuteState() {
        // Muting turns off both audio and video on the stream; unmuting goes through
        // setTalking(false), which returns to listening with the speaker on.
        if (muted) {
            if (streamHandle != null) {
                MyApplication.brivaroClient.setAudioEnabled(false, streamHandle);
                MyApplication.brivaroClient.setVideoEnabled(false, streamHandle);
            }
        } else {
            setTalking(false);
        }
    }

    /**
     * 结束通话
     */
    private void hangUp() {
        // A stream is dismissed only if it was started, and only then is the close time written,
        // so the start delay counts from an actual dismiss.
        if (streamHandle != null) {
            MyApplication.brivaroClient.dismiss(streamHandle);
            PreferenceUtils.putLong(MonitorRealActivity.this, "close_brivaro_times", System.currentTimeMillis());
        }
    }

    /**
     * On the playing action the loading dialog closes and the title becomes a running clock. Any
     * earlier timer is cancelled and a new one restarted with 1. Each tick value times 1000 is
     * passed to formatCountdown as milliseconds.
     */
    private BroadcastReceiver playStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "videoplay_status_playing":
                    loadingDialog.dismiss();
                    TimerHelper.cancelTimer();
                    TimerHelper.restartTimer(1, new TimerHelper.TimerCallback() {
                        @Override
                        public void onTick(long time) {
                            titleText.setText(CommonUtils.formatCountdown(time * 1000));
                        }
                    });
                    break;
            }
        }
    };
    /**
     * Registered both globally and with LocalBroadcastManager, so the action is received whether
     * it is sent with sendBroadcast or through the local manager.
     */
    private void registerPlayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("videoplay_status_playing");
        registerReceiver(playStatusReceiver, filter);
        LocalBroadcastManager.getInstance(MonitorRealActivity.this).registerReceiver(playStatusReceiver, filter);
    }
    private void unregisterPlayReceiver() {
        // The field is nulled after unregistering, so a second call skips both unregister calls.
        if (playStatusReceiver != null) {
            unregisterReceiver(playStatusReceiver);
            LocalBroadcastManager.getInstance(MonitorRealActivity.this).unregisterReceiver(playStatusReceiver);
            playStatusReceiver = null;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Falls back to a fresh AudioManager while the device is unresolved, since audioManager is
        // set only in resolveDevice's found branch.
        AudioManager am = audioManager != null ? audioManager : (AudioManager) getSystemService(AUDIO_SERVICE);
        // Both volume keys adjust the music stream with the system volume UI and a sound, and
        // return true so the default key handling does not also run.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 立即开启扬声器
     */
    public void enableSpeaker() {
        try {
            // Records the music volume, then turns the speakerphone on if it is off; any exception
            // is printed and swallowed.
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 立即关闭扬声器
     */
    public void disableSpeaker() {
        try {
            // Unlike enableSpeaker, this checks audioManager for null, because onDestroy calls it
            // even when resolveDevice never found the device.
            if (audioManager != null && audioManager.isSpeakerphoneOn()) {
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setSpeakerphoneOn(false);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(OnlineResp resp) {
        // The device list may now be filled, so the lookup runs again; the stream starts here only
        // if surfaceCreated has already saved a holder, and otherwise surfaceCreated starts it
        // once bid is set.
        resolveDevice();
        if (this.surfaceHolder != null){
            requestAudioAndStart(surfaceHolder);
        }
    }
    private class TalkTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:// 开始录音
                    setTalking(true);
                    break;
                case MotionEvent.ACTION_UP:
                    setTalking(false);
                    break;
                default:
                    break;
            }
            // Returning true consumes every touch event, so the Button's own press and click
            // handling does not run.
            return true;
        }
    }

    private String tag;
    private String sn;
    private int sid;

    public void onEventMainThread(MonitorStatus status) {
        // A status of 0 for this activity's sn shows the same disconnect dialog as a failed
        // lookup; statuses for other devices, or any status while sn is null, are ignored.
        if (this.sn != null && this.sn.equals(status.getName()) && status.getStatus() == 0) {
            final MyDialog dialog = new MyDialog(this , 1);
            dialog.setContent("设备断开");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setButtonText("确认");
            dialog.show();
            dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                @Override
                public void onButtonClick(int which) {
                    if (which == R.id.my_dialog_button) {
                        MonitorRealActivity.this.finish();
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result Intent from the detail screen closes this screen, whatever the
        // request or result code.
        if (data != null) {
            finish();
        }
    }
}
