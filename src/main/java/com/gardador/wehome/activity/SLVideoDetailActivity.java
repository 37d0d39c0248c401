/*
 * Shows a video channel's live picture and lets the user talk to it, steer it, switch its audio,
 * take snapshots and record clips. The screen reads a SensorsBean from the intent, takes the
 * channel serial from it and, given the shared application session and microphone permission, asks
 * the server for a preview context and, 3000 ms later, a talk context. Each context is handed to
 * its own player: one draws into the GL surface and one carries push-to-talk audio. Direction
 * buttons send a start code on press and a stop code on release through the same session.
 * onDestroy closes both players and drops the handler, and the asynchronous callbacks test for
 * those nulls before they act.
 */
package com.gardador.wehome.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.FileUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.PreferenceUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.TimerHelper;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.VoiceWavePop;
import com.evmevex.qysdk.QyPlayer;
import com.evmevex.qysdk.QySession;
import com.evmevex.qysdk.event.QyPlayerEvent;
import com.evmevex.qysdk.implement.QyPlayerImplement;
import com.evmevex.yuv.GLFrameRenderer;
import com.evmevex.yuv.GLFrameSurface;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also added as a second surface callback in onResume, where it only keeps the
 * holder and logs. As a long-click listener it maps the four direction views to the same start
 * codes as the touch listener.
 */
public class SLVideoDetailActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnLongClickListener {


    @BindView(R.id.iv_right)
    ImageView ivRight;
    /**
     * Copied from MyApplication.qySession in initStateView. It stays null when that was null, and
     * startPreview then returns early.
     */
    private QySession session;
    /**
     * Push-to-talk player, rebuilt by each successful talk-room answer. It is null before the
     * first answer and after onDestroy, and the connect callbacks and the voice button test for
     * that.
     */
    private QyPlayer talkPlayer;
    private SurfaceHolder surfaceHolder;
    /**
     * Value of the SensorsBean passed in. It is sent as chan_serial in every request and as
     * chan_id to the alarm list.
     */
    private String channelSerial;
    private int fitMode;
    private VoiceWavePop voicePop;
    /**
     * Set once the microphone-permission path has started preview, so later resumes stop asking
     * for a second preview.
     */
    private boolean talkStarted;
    private SensorsBean device;
    /**
     * Carries the delayed startTalk messages. Setting it to null in onDestroy is also the signal
     * that the talk answer checks.
     */
    private Handler talkHandler;

    @BindView(R.id.rl_control)
    RelativeLayout rlControl;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    /**
     * Shared by all three request builders. Each call replaces it and turns it into a string at
     * once, so a later request cannot change one already sent.
     */
    private JSONObject requestJson;
    @BindView(R.id.surface)
    GLFrameSurface surface;
    /**
     * Renderer the preview player draws into, kept so that a rebuilt player can be given the same
     * canvas.
     */
    private GLFrameRenderer frameRenderer;
    @BindView(R.id.iv_wifi)
    ImageView ivWifi;
    @BindView(R.id.iv_rotate)
    ImageView ivRotate;
    @BindView(R.id.iv_fang)
    ImageView ivFang;
    @BindView(R.id.iv_gq)
    ImageView ivGq;
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
    @BindView(R.id.iv_control)
    ImageView ivControl;
    @BindView(R.id.ll_btm)
    LinearLayout llBtm;
    @BindView(R.id.iv_capture)
    ImageView ivCapture;
    @BindView(R.id.iv_volume)
    ImageView ivVolume;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.iv_history)
    ImageView ivHistory;
    @BindView(R.id.ll_rotate)
    LinearLayout llRotate;
    @BindView(R.id.tv_gao)
    TextView tvGao;
    @BindView(R.id.tv_biao)
    TextView tvBiao;
    @BindView(R.id.tv_pu)
    TextView tvPu;
    @BindView(R.id.ll_quality)
    LinearLayout llQuality;
    @BindView(R.id.tv_quality)
    TextView tvQuality;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_down)
    ImageView ivDown;
    @BindView(R.id.tv_horizontal)
    TextView tvHorizontal;
    @BindView(R.id.tv_vertical)
    TextView tvVertical;

    /**
     * Video player. It is replaced in initStateView and after any refused connect, and closed and
     * nulled in onDestroy.
     */
    private QyPlayer previewPlayer;
    /**
     * Speaker state, persisted under sl_volume_have. It counts as true when nothing is stored.
     */
    private boolean volumeOn = true;
    private boolean recording;
    /**
     * Millisecond timestamp of the current recording, used both as its file name and to measure
     * its length on stop.
     */
    private long recordStartTime;
    private float scale = 0;
    int state = 1;

    @Override
    protected void initViews() {
        // The no-title feature and the fullscreen flag come before setContentView, because Android
        // requires window features to be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_detail_sl_video);
        // Binding after setContentView fills the @BindView fields; no code before this line may
        // touch them.
        ButterKnife.bind(this);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initStateView() {
        super.initStateView();
        // The intent must carry a SensorsBean under data; if it does not, device is null and the
        // next line throws.
        device = (SensorsBean) getIntent().getSerializableExtra("data");
        channelSerial = device.getValue();
        // The media directories are created only once storage access is granted; a denial does
        // nothing here.
        PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                FileUtils.createDirectory(FileUtils.getBaseDir());
                FileUtils.createDirectory(FileUtils.getPhotoDir());
            }

            @Override
            public void onDenied() {
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A player left from an earlier call is closed before the new one replaces it, so only one
        // preview player is live.
        if (previewPlayer != null) {
            previewPlayer.Close();
            previewPlayer = null;
        }
        previewPlayer = new QyPlayerImplement(this);
        frameRenderer = new GLFrameRenderer(surface, this);
        surface.setEGLContextClientVersion(2);
        surface.setRenderer(frameRenderer);
        // The player gets the renderer as its canvas each time a surface is created, so drawing
        // can start only once the GL surface exists.
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                previewPlayer.SetCanvas(frameRenderer);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });

        // The touch listeners return false, so each view's own touch handling still runs. Being
        // clickable makes the view take ACTION_DOWN, and so it also receives the later ACTION_UP
        // or ACTION_CANCEL that sends the stop code.
        ivLeft.setClickable(true);
        ivTop.setClickable(true);
        ivRight.setClickable(true);
        ivDown.setClickable(true);
        ivLeft.setOnTouchListener(new PtzTouchListener());
        ivTop.setOnTouchListener(new PtzTouchListener());
        ivRight.setOnTouchListener(new PtzTouchListener());
        ivDown.setOnTouchListener(new PtzTouchListener());
        // Push-to-talk: pressing shows the wave popup, mutes the speaker and starts sending audio.
        // Release or cancel reverses that and leaves the speaker on, saved and shown on the icon,
        // whatever the volume setting was before.
        ivVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The popup is created on the first press and reused afterwards.
                        if (voicePop == null) {
                            voicePop = new VoiceWavePop(SLVideoDetailActivity.this);
                        }
                        voicePop.showAtLocation(ivVoice, Gravity.CENTER, 0, 0);
                        if (talkPlayer != null) {
                            talkPlayer.CtrlAudio(false);
                            talkPlayer.Talk(true);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (talkPlayer != null) {
                            talkPlayer.CtrlAudio(true);
                            talkPlayer.Talk(false);
                            volumeOn = true;
                            PreferenceUtils.putBoolean(SLVideoDetailActivity.this, "sl_volume_have", volumeOn);
                            ivVolume.setImageDrawable(ResourceUtils.getDrawable2(volumeOn ? R.drawable.sl_volume : R.drawable.sl_silence));
                        }
                        if (voicePop != null && voicePop.isShowing()) {
                            voicePop.dismiss();
                        }
                        break;
                }
                return false;
            }
        });
        // Without a session nothing is started here and a string event is posted on EventBus.
        // onResume's startPreview also returns early while session is null.
        QySession qySession = MyApplication.qySession;
        if (qySession == null) {
            Logger.logDebug("session为空");
            //重新登录
            EventBus.getDefault().post("notify_login_sl_video");
        } else {
            session = qySession;
            // Preview, talk setup and the first talk request all wait for the microphone
            // permission; on denial the screen shows no video either.
            PermissionUtils.requestPermission(this, Manifest.permission.RECORD_AUDIO, new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    startPreview();
                    talkStarted = true;
                    prepareTalk();
                    // The handler is bound to the looper of the thread that runs onGranted. Every
                    // message runs startTalk, whatever its what value.
                    talkHandler = new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            Logger.logDebug("创建对讲。。。。。");
                            startTalk();
                            return false;
                        }
                    });
                    // The first talk request goes out 3000 ms after the preview request; each
                    // retry uses the same delay.
                    talkHandler.sendEmptyMessageDelayed(0, 3000);
                }

                @Override
                public void onDenied() {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume adds the activity as a holder callback once more.
        surface.getHolder().addCallback(this);
        // Until the permission path has run, each resume asks for preview again; startPreview
        // returns early while no session is set.
        if (!talkStarted) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void prepareTalk() {
    }

    /**
     * Asks the server for a talk room, then connects talkPlayer to the returned talk_context. Any
     * nonzero code or ret asks for startTalk again after 3000 ms, so a lasting failure keeps
     * retrying until the screen is destroyed.
     */
    private void startTalk() {
        requestJson = new JSONObject();
        try {
            requestJson.put("chan_serial", channelSerial);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // code is the result of the call itself and ret the server's answer; both must be 0 to get
        // a talk_context.
        session.Call("/sdk/v4/preview/talk", requestJson.toString(), new QySession.OnSessionCallBack() {
            @Override
            public void on(int code, String s) {
                // onDestroy has dropped the handler: no talk player is made for a closed screen
                if (talkHandler == null) {
                    return;
                }
                //收到响应
                if (code == 0) {
                    try {
                        final JSONObject responseJson = new JSONObject(s);
                        int ret = responseJson.getInt("ret");
                        if (ret == 0) {
                            // A talk player from an earlier answer is closed before its
                            // replacement is made.
                            if (talkPlayer != null) {
                                talkPlayer.Close();
                                talkPlayer = null;
                            }
                            talkPlayer = new QyPlayerImplement(SLVideoDetailActivity.this);
                            // The talk player's events only log a disconnect; no audio or video it
                            // receives is used here.
                            QyPlayerEvent playerEvent = new QyPlayerEvent() {
                                @Override
                                public void onVideoDataCallBack(int flags, int pams1, long pams2, byte[] datas, int lens) {

                                }

                                @Override
                                public void onYuvDataCallBack(int ec, long pts, byte[] bytes, int length, int width, int height) {

                                }

                                @Override
                                public void onAudioDataCallBack(int sampleRate, int sampleBits, int channels, int sampleDepth, int AudioFlag, byte[] bytes, int length) {

                                }

                                @Override
                                public void onDisConnect() {
                                    Logger.logDebug("_____断开通知____");
                                }
                            };
                            talkPlayer.SetPlayerEvent(playerEvent);
                            // responseJson is final so that the retry inside the callback can read
                            // talk_context from it again.
                            talkPlayer.Connect(responseJson.getString("talk_context"), new QyPlayer.OnCommonCallBack() {
                                @Override
                                public void on(int ret) {
                                    if (talkPlayer == null) {
                                        return;
                                    }
                                    // After a successful connect the player stays connected but
                                    // muted and not sending until the voice button is pressed.
                                    if (ret == 0) {
                                        Logger.logDebug("创建对讲成功");
                                        talkPlayer.CtrlAudio(false);
                                        talkPlayer.Talk(false);
                                    } else {
                                        Logger.logDebug("创建对讲失败:");
                                        if (talkPlayer != null) {
                                            talkPlayer.Close();
                                            talkPlayer = null;
                                        }
                                        // A refused connect gets one more attempt on a fresh
                                        // player with the same context. If that attempt also
                                        // fails, it is only logged and no new room is requested.
                                        talkPlayer = new QyPlayerImplement(SLVideoDetailActivity.this);
                                        try {
                                            talkPlayer.Connect(responseJson.getString("talk_context"), new QyPlayer.OnCommonCallBack() {
                                                @Override
                                                public void on(int ret) {
                                                    if (talkPlayer == null) {
                                                        return;
                                                    }
                                                    if (ret == 0) {
                                                        Logger.logDebug("创建对讲成功");
                                                        talkPlayer.CtrlAudio(false);
                                                        talkPlayer.Talk(false);
                                                    } else {
                                                        Logger.logDebug("创建对讲失败:");
                                                    }
                                                }
                                            });
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } else {
                            Logger.logDebug("获取对讲房间地址失败" + ret);
                            // With code 0 but, say, ret 5, the request is sent again 3000 ms
                            // later, and so on after each failure.
                            if (talkHandler != null) {
                                talkHandler.sendEmptyMessageDelayed(0, 3000);
                            }
                        }
                    } catch (JSONException e) {
                        // A response that fails to parse, or that lacks ret or talk_context, ends
                        // the talk setup here with only a stack trace; nothing is rescheduled.
                        e.printStackTrace();
                    }


                } else {
                    Logger.logDebug("获取对讲房间地址失败" + code);
                    if (talkHandler != null) {
                        talkHandler.sendEmptyMessageDelayed(0, 3000);
                    }
                }
            }
        });
    }

    /**
     * Does nothing when there is no channel serial or session. On success the returned view_context is handed
     * to connectPreview. Other failures only show a toast and are not retried.
     */
    private void startPreview() {
        if (CommonUtils.isEmpty(channelSerial) || session == null) {
            return;
        }
        requestJson = new JSONObject();
        try {
            requestJson.put("chan_serial", channelSerial);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the talk request, neither failure below schedules another try; the preview stays
        // dark until something calls startPreview again.
        session.Call("/sdk/v4/preview/view", requestJson.toString(), new QySession.OnSessionCallBack() {
            @Override
            public void on(int code, String s) {
                //收到响应
                if (code == 0) {
                    try {
                        JSONObject responseJson = new JSONObject(s);
                        int ret = responseJson.getInt("ret");
                        if (ret == 0) {
                            connectPreview(responseJson.getString("view_context"));
                        } else {
                            Toast.makeText(SLVideoDetailActivity.this, "预览失败:" + ret + ";;" + s, Toast.LENGTH_SHORT).show();
                            Logger.logDebug("预览失败:" + ret + ";;" + s);
                        }
                    } catch (JSONException e) {
                        // A response that cannot be parsed ends here with only a stack trace, and
                        // no toast is shown.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(SLVideoDetailActivity.this, "Session登录失败:" + code, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void connectPreview(String viewContext) {
        // Returns at once if onDestroy cleared the player before the view answer arrived.
        if (previewPlayer == null) {
            return;
        }
        QyPlayerEvent playerEvent = new QyPlayerEvent() {
            @Override
            public void onVideoDataCallBack(int w, int h, long timeStamp, byte[] data, int size) {
            }

            @Override
            public void onYuvDataCallBack(int format, long timeStamp, byte[] data, int width, int height, int size) {
            }

            @Override
            public void onAudioDataCallBack(int type, int rate, int channel, int bitWidth, int flag, byte[] data, int size) {

            }

            @Override
            public void onDisConnect() {

            }
        };
        // The preview callbacks are all empty, so nothing in them draws; the renderer given
        // through SetCanvas is the only display path set up here.
        previewPlayer.SetPlayerEvent(playerEvent);
        previewPlayer.Connect(viewContext, new QyPlayer.OnCommonCallBack() {
            @Override
            public void on(int ret) {
                if (previewPlayer == null) {
                    return;
                }
                if (ret == 0) {
                    // Audio follows the stored preference, so a mute chosen earlier, or the on
                    // state left by push-to-talk, survives reopening the screen.
                    volumeOn = PreferenceUtils.getBoolean2(SLVideoDetailActivity.this, "sl_volume_have", true);
                    ivVolume.setImageDrawable(ResourceUtils.getDrawable2(volumeOn ? R.drawable.sl_volume : R.drawable.sl_silence));
                    previewPlayer.CtrlAudio(volumeOn);
                    Log.e("Evmevex", "连接房间成功");

                } else {
                    // The refused player is closed. The surface callback of initViews reads
                    // previewPlayer, so it gives the new player the canvas when the surface comes
                    // back.
                    previewPlayer.Close();
                    previewPlayer = new QyPlayerImplement(SLVideoDetailActivity.this);
                    // The canvas is set at once instead of waiting for the next surfaceCreated. A
                    // fresh view_context is then requested, with no delay and no limit on repeats.
                    previewPlayer.SetCanvas(frameRenderer);
                    startPreview();
                    ToastUtils.showToast("连接房间失败");
                    Log.e("Evmevex", "连接房间失败" + ret);
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.logDebug("SurfaceView创建");
        // Only keeps the holder; the player gets its canvas from the separate callback added in
        // initStateView.
        surfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        //surfaceView大小发生变化
        Logger.logDebug("SurfaceView改变");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }


    /**
     * Talk is stopped and muted before its player is closed. Both players and the talk handler are
     * set to null so the preview and talk answers and the players' connect callbacks that come
     * later skip them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (previewPlayer != null) {
            previewPlayer.Close();
            previewPlayer = null;
        }
        if (talkPlayer != null) {
            talkPlayer.Talk(false);
            talkPlayer.CtrlAudio(false);
            talkPlayer.Close();
            talkPlayer = null;
        }
        if (talkHandler != null) {
            // Pending retries are dropped before the handler is nulled, so no startTalk runs after
            // this point.
            talkHandler.removeCallbacksAndMessages(null);
            talkHandler = null;
        }
        TimerHelper.cancelTimer();
    }

    @OnClick({2131296550, 2131296536, 2131296590, 2131296545, 2131296553, 2131296532, 2131296578, 2131296591,
            2131296530, 2131296982, 2131296588, 2131296557, 2131296577, 2131296541, 2131297220, 2131297066, 2131297138,
            2131297146, 2131297312, 2131297223, 2131296576, 2131296562, 2131296593})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_fang:
                fitMode = fitMode == 1 ? 0 : 1;
                break;
            case R.id.iv_gq://高清切换
            case R.id.tv_quality:
                // llQuality is toggled first, and the following lines read its new state: opening
                // the panel hides the bottom and top bars, and closing it brings them back.
                // ivControl is flipped without regard to the panel.
                llQuality.setVisibility(llQuality.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                llBtm.setVisibility(llQuality.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                ivControl.setVisibility(ivControl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                rlTop.setVisibility(llQuality.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.iv_msg://报警消息
                // The alarm list receives the channel serial as chan_id and the device sn as
                // dev_id.
                Intent intent = new Intent(SLVideoDetailActivity.this, SLAlarmListActivity.class);
                intent.putExtra("chan_id", channelSerial);
                intent.putExtra("dev_id", device.getSn());
                startActivity(intent);
                break;
            case R.id.iv_control://菜单
                // Same pattern as the quality panel: rlControl is flipped first and the bars
                // follow its new state.
                rlControl.setVisibility(rlControl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                llBtm.setVisibility(rlControl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                ivControl.setVisibility(rlControl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                rlTop.setVisibility(rlControl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_wifi:
                // The wifi screen receives only the device sn.
                Intent intent6 = new Intent(SLVideoDetailActivity.this, SLWifiWayActivity.class);
                intent6.putExtra("sn", device.getSn());
                startActivity(intent6);
                break;
            case R.id.iv_rotate://旋转
                // llRotate is flipped first, and the bottom and top bars follow its new state.
                llRotate.setVisibility(llRotate.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                llBtm.setVisibility(llRotate.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                ivControl.setVisibility(ivControl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                rlTop.setVisibility(llRotate.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.iv_volume:
                if (volumeOn){
                    if (talkPlayer!=null) {
                        talkPlayer.CtrlAudio(!volumeOn);
                        ivVolume.setImageDrawable(volumeOn ? ResourceUtils.getDrawable2(R.drawable.sl_volume) : ResourceUtils.getDrawable2(R.drawable.sl_silence));

                    }
                }
                // The preview player's speaker is flipped and the new state is saved under the key
                // that connectPreview reads. With no preview player the state stays as it is and a
                // toast is shown.
                if (previewPlayer!=null){
                    previewPlayer.CtrlAudio(!volumeOn);
                    volumeOn = !volumeOn;
                    PreferenceUtils.putBoolean(SLVideoDetailActivity.this, "sl_volume_have", volumeOn);
                    ivVolume.setImageDrawable(volumeOn ? ResourceUtils.getDrawable2(R.drawable.sl_volume) : ResourceUtils.getDrawable2(R.drawable.sl_silence));
                }else {
                    ToastUtils.showToast("操作失败");
                }
                break;
            case R.id.surface:
                // A tap on the video first closes any open panel, then flips the top bar, bottom
                // bar and menu button. With all of them shown, one tap hides them and the next tap
                // shows them again.
                if (rlControl.getVisibility() == View.VISIBLE || llRotate.getVisibility() == View.VISIBLE || llQuality.getVisibility() == View.VISIBLE) {
                    rlControl.setVisibility(View.GONE);
                    llRotate.setVisibility(View.GONE);
                    llQuality.setVisibility(View.GONE);
                }
                rlTop.setVisibility(rlTop.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                llBtm.setVisibility(llBtm.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                ivControl.setVisibility(ivControl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.iv_capture://截图
                // The timestamp is taken once, so Capture and the media scan use the same path.
                long time = System.currentTimeMillis();
                previewPlayer.Capture(FileUtils.getPhotoDir() + time + ".jpg");
                ToastUtils.showToast("图片保存成功");
                FileUtils.scanMedia(this, FileUtils.getPhotoDir() + time + ".jpg");
                break;
            case R.id.iv_record://录制视频
                // The icon shows the new state before the player is started or stopped.
                recording = !recording;
                ivRecord.setImageDrawable(ResourceUtils.getDrawable2(recording ? R.drawable.sl_record_end : R.drawable.sl_record_begin));
                time = System.currentTimeMillis();
                if (recording) {
                    // The start time is also the file name, so the stop branch can rebuild the
                    // path from it.
                    recordStartTime = time;
                    ToastUtils.showToast("开始录制视频");
                    previewPlayer.StartRecord(FileUtils.getVideoDir() + time + ".mp4");
                } else {
                    previewPlayer.EndRecord();
                    // Clips shorter than 10000 ms are not scanned into the media store. Stopped
                    // after 6000 ms, the user gets a warning; stopped after 12000 ms, the file at
                    // videoDir + recordStartTime + .mp4 is scanned.
                    if (System.currentTimeMillis() - recordStartTime < 10000) {
                        ToastUtils.showToast("视频不能小于10秒");
                    } else {
                        ToastUtils.showToast("视频保存成功");
                        FileUtils.scanMedia(this, FileUtils.getVideoDir() + recordStartTime + ".mp4");
                    }
                }

                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Uses the same direction codes as the touch listener but sends no stop code. Returning
        // false leaves the event unconsumed, so a click can follow.
        switch (v.getId()) {
            case R.id.iv_top:
                sendControl(6);
                break;
            case R.id.iv_down:
                sendControl(7);
                break;
            case R.id.iv_left:
                sendControl(8);
                break;
            case R.id.iv_right:
                sendControl(9);
                break;
        }
        return false;
    }

    /**
     * One instance serves each direction view. Press sends that view's start code, and release or
     * cancel sends 14 whichever view it was.
     */
    private class PtzTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    switch (v.getId()) {
                        case R.id.iv_top:
                            sendControl(6);
                            break;
                        case R.id.iv_down:
                            sendControl(7);
                            break;
                        case R.id.iv_left:
                            sendControl(8);
                            break;
                        case R.id.iv_right:
                            sendControl(9);
                            break;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    sendControl(14);
                    break;
            }
            return false;
        }
    }

    /*
        action 动作代号:
               6  向上
               7  向下
               8  向左
               9  向右
               14 停止转动
    */
    private void sendControl(int hhhhh) {
        requestJson = new JSONObject();
        try {
            requestJson.put("chan_serial", channelSerial);
            requestJson.put("action", hhhhh);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The answer is ignored, so a failed command gives the user no feedback.
        session.Call("/sdk/v4/record/control", requestJson.toString(), new QySession.OnSessionCallBack() {
            @Override
            public void on(int code, String s) {
            }
        });
    }


}
