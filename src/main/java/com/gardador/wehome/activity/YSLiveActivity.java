/*
 * Runs a live call with a cloud-registered device: it finds the device by serial number, logs into
 * it, streams real-time video into the play view and opens a two-way voice channel fed by the
 * microphone. With type 1 the screen connects as soon as the device is found; any other type loops
 * a waiting tone until the answer button starts the same login. Device search, login and voice
 * start/stop run on worker threads and hand UI changes back through runOnUiThread. State is shared
 * through static SDK fields (cloud ID, user ID, device name, window index) and this activity's
 * play and voice handles. onDestroy stops the stream and the talk and releases the shared player.
 */
package com.gardador.wehome.activity;

import android.Manifest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.AudioRecordManager;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.MediaPlayerHolder;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.widget.MyDialog;
import com.gardador.wehome.widget.YSPlayView;
import com.sdk.NETDEV_AUDIO_SAMPLE_PARAM_S;
import com.sdk.NETDEV_CLOUD_DEV_INFO_S;
import com.sdk.NETDEV_CLOUD_DEV_LOGIN_INFO_S;
import com.sdk.NETDEV_PREVIEWINFO_S;
import com.sdk.NETDEV_VIDEO_CHL_DETAIL_INFO_S;
import com.sdk.NetDEVSDK;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class YSLiveActivity extends BaseActivity {

    @BindView(R.id.liveview)
    YSPlayView liveview;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_answer)
    ImageView ivAnswer;
    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.ll_open)
    LinearLayout llOpen;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    /**
     * Serial number from the intent; a cloud device matches when its serial contains this value as
     * a substring.
     */
    String serialNum;
    private String serialName;
    private String areaCode;
    /**
     * 1 connects without the answer step; any other value, including the default 0, rings and
     * waits for the answer button.
     */
    private int type;
    private MediaPlayer mediaPlayer;
    /**
     * Slots are indexed by window index minus one; only the slot for window 1 is filled here, and
     * 0 means no stream.
     */
    long[] playHandles = new long[4]; //播放句柄
    /**
     * Set on the first successful login so that a later login result starts no second stream;
     * findCloudDevice clears it before logging in.
     */
    boolean isPreviewing;
    private boolean voiceOn; //语音对讲开关
    /**
     * Nonzero while a talk session is open; startVoiceTalk and stopVoiceTalk both check it first.
     */
    private long voiceHandle;
    /**
     * Defaults to 1 until the channel query answers; the video toggle reuses it to restart the
     * stream.
     */
    private int channelId;
    private boolean videoOn = true;//视频开关

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_ys_live);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        serialNum = getIntent().getStringExtra("serialNum");
        serialName = getIntent().getStringExtra("serialName");
        areaCode = getIntent().getStringExtra("areaCode");
        type = getIntent().getIntExtra("type", 0);
        if (!CommonUtils.isEmpty(serialName)) {
            tvName.setText(serialName);
        }

        // Type 1 hides the answer button and shows the loading dialog, because login starts
        // automatically once the device search finds the device.
        if (1 == type) {
            loadingDialog.show();
            ivAnswer.setVisibility(View.GONE);
        } else {
            // The waiting tone plays on the shared holder's player, which is reset first because
            // it may still hold an earlier source. It loads asynchronously, starts in onPrepared
            // and loops until answering pauses it.
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.mobile_waiting);
            mediaPlayer = MediaPlayerHolder.getPlayer();
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(this, uri);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        MediaPlayerHolder.start();
                    }
                });
                mediaPlayer.setLooping(true);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A cloud ID of 0 means no cloud login yet; an event is posted for a subscriber to handle,
        // and the device search below does not wait for it.
        if (0 == NetDEVSDK.glpcloudID) {
            EventBus.getDefault().post("notify_login_ys_video");
        }

        // The device search starts only after microphone permission is granted; if it is denied,
        // nothing further happens.
        PermissionUtils.requestPermission(YSLiveActivity.this, Manifest.permission.RECORD_AUDIO, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        findCloudDevice();
                    }
                }).start();
            }

            @Override
            public void onDenied() {

            }
        });

    }

    /**
     * Sends the serial number, plus the area code when present, and shows a toast on success;
     * errors show nothing.
     */
    private void openDoor() {
        HashMap<String, String> params = new HashMap<>();
        params.put("serialNum", serialNum);
        if (!CommonUtils.isEmpty(areaCode)) {
            params.put("areaCode", areaCode);
        }
        HttpUtils.request(params, "https://forward.vendor.example/ecosystem/api/v4/user/openDoor", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.showToast("开门成功");
            }

            @Override
            public void onError(String error) {

            }
        });

    }

    /**
     * 查询设备
     */
    private void findCloudDevice() {


        // Runs on a worker thread. A search handle of 0 means the device list could not be opened,
        // so the loading dialog is closed and no login follows.
        long findHandle = NetDEVSDK.NETDEV_FindCloudDevList(NetDEVSDK.glpcloudID);
        if (findHandle != 0) {

            NETDEV_CLOUD_DEV_INFO_S lpCloudDevInfo = new NETDEV_CLOUD_DEV_INFO_S();

            // Walks the list until the SDK returns 0. The first device whose serial contains
            // serialNum sets the static device name that loginDevice uses; if none matches, that
            // name keeps its earlier value.
            while (NetDEVSDK.NETDEV_FindNextCloudDevInfo(findHandle, lpCloudDevInfo) != 0) {
                String szDevUserName = lpCloudDevInfo.szDevUserName;
                String szDevSerialNum = lpCloudDevInfo.szDevSerialNum;

                if (!CommonUtils.isEmpty(szDevSerialNum) && szDevSerialNum.contains(serialNum)) {
                    NetDEVSDK.strDevName = szDevUserName;
                    break;
                }
            }
            // Cleared here so the next successful login may start a preview.
            isPreviewing = false;
            Logger.logDebug("找到设备");

            // Only type 1 logs in here; other types wait for the answer button.
            if (1 == type) {
                loginDevice(3);
                Logger.logDebug("登录方式3");
            }

        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * Logs into the device named in the static device name with the given connect mode and a
     * timeout of 15. On success it shows the video and opens talk; on failure it recurses through
     * the modes 3, then 1, then 2, so a full failure makes three attempts and ends at mode 2.
     */
    private void loginDevice(final int connectMode) {
        NETDEV_CLOUD_DEV_LOGIN_INFO_S lpCloudDevLoginInfo = new NETDEV_CLOUD_DEV_LOGIN_INFO_S();
        lpCloudDevLoginInfo.szDeviceName = NetDEVSDK.strDevName;
        lpCloudDevLoginInfo.dwT2UTimeout = 15;
        lpCloudDevLoginInfo.dwConnectMode = connectMode;
        // Device type 1 sets login protocol 1; any other type leaves the struct's default.
        if (1 == NetDEVSDK.dwDeviceType)
        {
            lpCloudDevLoginInfo.dwLoginProto = 1;
        }
        // The user ID is kept in a static field that the voice and video controls also use; 0
        // means the login failed.
        NetDEVSDK.lpUserID = NetDEVSDK.NETDEV_LoginCloudDevice_V30(NetDEVSDK.glpcloudID, lpCloudDevLoginInfo);
        if (0 != NetDEVSDK.lpUserID) {
            Logger.logDebug("宇视用户ID：" + NetDEVSDK.glpcloudID);

            // A screen closed while the login ran starts no stream, talk or recording.
            if (isPreviewing || isDestroyed()) {
                return;
            }
            // Set before the stream starts, so a later success in the same session returns at the
            // check above.
            isPreviewing = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                    rlBg.setVisibility(View.GONE);
                    ivAnswer.setVisibility(View.GONE);
                }
            });

            // Channel 1 is used unless the channel query returns at least one entry, in which case
            // the first entry's ID replaces it.
            channelId = 1;
            List<NETDEV_VIDEO_CHL_DETAIL_INFO_S> list = NetDEVSDK.NETDEV_QueryVideoChlDetailList(NetDEVSDK.lpUserID, 64);
            if (list != null && list.size() > 0) {
                channelId = list.get(0).dwChannelID;
                Logger.logDebug("查询通道ID" + channelId);
            }


            // Window index 1 puts the handle in playHandles[0], the slot the video toggle clears.
            NetDEVSDK.gdwWinIndex = 1;
            NETDEV_PREVIEWINFO_S lpPreviewInfo = new NETDEV_PREVIEWINFO_S();
            lpPreviewInfo.dwChannelID = channelId;
            lpPreviewInfo.dwLinkMode = 1;
            lpPreviewInfo.dwStreamIndex = 1;
            liveview.m_bCanDrawFrame = true;
            // Stops whatever is playing in the view's window before a new stream is requested for
            // the same window.
            NetDEVSDK.NETDEV_StopRealPlay(playHandles[liveview.m_dwWinIndex - 1], liveview.m_dwWinIndex);
            playHandles[NetDEVSDK.gdwWinIndex - 1] = NetDEVSDK.NETDEV_RealPlay(NetDEVSDK.lpUserID, lpPreviewInfo, NetDEVSDK.gdwWinIndex);

            Logger.logDebug("播放ID" + playHandles[NetDEVSDK.gdwWinIndex - 1]);
            // A handle of 0 means the stream did not start; it is requested exactly once more.
            if (0 == playHandles[NetDEVSDK.gdwWinIndex - 1]) {
                // 若失败,再请求一次
                playHandles[NetDEVSDK.gdwWinIndex - 1] = NetDEVSDK.NETDEV_RealPlay(NetDEVSDK.lpUserID, lpPreviewInfo, NetDEVSDK.gdwWinIndex);
            }
            NetDEVSDK.Scale(1.0f, 0.0f, 0.0f, NetDEVSDK.gdwWinIndex);


            // Stops any talk handle still open through the SDK; startVoiceTalk itself returns at
            // once while voiceHandle is nonzero.
            if (0 != voiceHandle) {
                NetDEVSDK.NETDEV_Android_StopInputVoiceSrv(voiceHandle);
            }
            startVoiceTalk();

        } else {
            Logger.logDebug("设备登录失败");


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only mode 2, the last in the chain, shows the retry toast, so the user sees
                    // it only after all three modes fail; each failure closes the dialog.
                    if (2 == connectMode) {
                        ToastUtils.showToast("预览失败请重试");
                    }
                    loadingDialog.dismiss();
                }
            });

            // 依次尝试连接方式 3 -> 1 -> 2
            if (3 == connectMode) {
                loginDevice(1);
                Logger.logDebug("登录方式1");
            }
            if (1 == connectMode) {
                loginDevice(2);
                Logger.logDebug("登录方式2");
            }
        }
    }


    @OnClick({R.id.iv_answer, R.id.iv_close, R.id.iv_video, R.id.ll_open, R.id.iv_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_voice:
                // The dialog is shown for both directions; stopVoiceTalk and startVoiceTalk close
                // it.
                loadingDialog.show();
                // voiceOn only changes inside the UI runnables that run after the SDK call
                // succeeds, so a failed start or stop leaves the button state as it was.
                if (voiceOn) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            stopVoiceTalk();
                        }
                    }).start();

                } else {

                    PermissionUtils.requestPermission(YSLiveActivity.this, Manifest.permission.RECORD_AUDIO, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {

                            if (0 != voiceHandle) {
                                NetDEVSDK.NETDEV_Android_StopInputVoiceSrv(voiceHandle);
                            }

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    startVoiceTalk();
                                }
                            }).start();

                        }

                        @Override
                        public void onDenied() {

                        }
                    });
                }
                break;
            case R.id.iv_video:
                // Turning video off stops the stream, stops frame drawing and clears
                // playHandles[0]. Turning it on requests a new stream on the stored channel with
                // the same preview settings as loginDevice, using the user ID from the last login
                // and no retry.
                if (videoOn) {

                    if (true == liveview.m_bCanDrawFrame) {
                        liveview.m_bCanDrawFrame = false;
                        NetDEVSDK.NETDEV_StopRealPlay(playHandles[liveview.m_dwWinIndex - 1], liveview.m_dwWinIndex);

                    }
                    videoOn = false;
                    ivVideo.setImageResource(R.drawable.controller_video_close);
                    playHandles[0] = 0;
                } else {
                    NETDEV_PREVIEWINFO_S lpPreviewInfo = new NETDEV_PREVIEWINFO_S();
                    lpPreviewInfo.dwChannelID = channelId;
                    lpPreviewInfo.dwLinkMode = 1;
                    lpPreviewInfo.dwStreamIndex = 1;
                    liveview.m_bCanDrawFrame = true;
                    NetDEVSDK.NETDEV_StopRealPlay(playHandles[liveview.m_dwWinIndex - 1], liveview.m_dwWinIndex);
                    playHandles[NetDEVSDK.gdwWinIndex - 1] = NetDEVSDK.NETDEV_RealPlay(NetDEVSDK.lpUserID, lpPreviewInfo, NetDEVSDK.gdwWinIndex);
                    NetDEVSDK.Scale(1.0f, 0.0f, 0.0f, NetDEVSDK.gdwWinIndex);
                    videoOn = true;
                    ivVideo.setImageResource(R.drawable.controller_video);
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            // Answering pauses the waiting tone and starts the mode-3 login chain on a worker
            // thread.
            case R.id.iv_answer:
                ivAnswer.setVisibility(View.GONE);
                MediaPlayerHolder.pause();
                loadingDialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loginDevice(3);
                        Logger.logDebug("登录方式3");
                    }
                }).start();

                break;
            // The door opens only when the OK button is pressed; either button closes the dialog.
            case R.id.ll_open:
                MyDialog dialog = new MyDialog(YSLiveActivity.this, 2);
                if (!CommonUtils.isEmpty(serialName)) {
                    dialog.setDialogTitle(serialName);
                }
                dialog.setContent("远程开门");
                dialog.setButtonTexts("确定", "取消");
                dialog.show();
                dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                    @Override
                    public void onButtonClick(int btnId) {
                        if (btnId == R.id.my_dialog_ok) {
                            openDoor();
                        }
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Returns at once when no talk is open. Here the SDK returns 0 on failure, which leaves the
     * handle and the recording in place. On success it stops the recording, clears the handle and
     * updates the voice icon on the UI thread.
     */
    private void stopVoiceTalk() {
        if (0 == voiceHandle) {
            return;
        }
        int res = NetDEVSDK.NETDEV_Android_StopInputVoiceSrv(voiceHandle);
        if (res == 0) {
            Logger.logDebug("关闭对讲失败");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else {
            AudioRecordManager.getInstance().stopRecording();
            voiceHandle = 0;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    voiceOn = false;
                    ivVoice.setImageResource(R.drawable.controller_voice_close);
                }
            });

        }
        loadingDialog.dismiss();

    }

    /**
     * Returns at once if a talk is already open. It opens talk on the stored user ID and channel
     * and closes the loading dialog whatever the result. On success it marks voice on and starts
     * the microphone recording.
     */
    private void startVoiceTalk() {
        if (0 != voiceHandle) {
            return;
        }
        voiceHandle = NetDEVSDK.NETDEV_Android_StartInputVoiceSrv(NetDEVSDK.lpUserID, channelId);
        loadingDialog.dismiss();
        if (0 == voiceHandle) {
            Logger.logDebug("语音对讲失败");

        } else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast("开启语音成功");
                    voiceOn = true;
                    ivVoice.setImageResource(R.drawable.controller_voice);
                }
            });

            // Each recorded buffer is passed to the SDK with its length and sample parameters of
            // one channel at 8000 Hz, using the current voiceHandle.
            AudioRecordManager.getInstance().startRecording(new AudioRecordManager.AudioDataCallback() {
                @Override
                public void onAudioData(byte[] data, int length) {
                    NETDEV_AUDIO_SAMPLE_PARAM_S stuSampleParam = new NETDEV_AUDIO_SAMPLE_PARAM_S();

                    stuSampleParam.dwChannels = 1;
                    stuSampleParam.dwSampleRate = 8000;
                    stuSampleParam.enSampleFormat = 1;

                    NetDEVSDK.NETDEV_InputVoiceData(voiceHandle, data, length, stuSampleParam);
                }
            });

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the screen stops the stream in the view's window, closes any talk and releases
        // the shared player that held the waiting tone.
        NetDEVSDK.NETDEV_StopRealPlay(playHandles[liveview.m_dwWinIndex - 1], liveview.m_dwWinIndex);
        stopVoiceTalk();
        MediaPlayerHolder.release();

    }


}
