/*
 * Records a push-to-talk voice message and sends it to the gateway named by the SensorsBean passed
 * in the launching intent under "bean". Holding tv_voice starts recording through the shared
 * AudioRecorder singleton once the record-audio permission is held, and lifting the finger stops
 * it. The finished file becomes recordFile only if it is at most 200 KB, and only then are the
 * play and delete controls shown. Confirming uploads the file, builds a full address from the
 * returned relative path and then posts that address with the gateway serial number. Only the
 * second request's success clears the recording. recordFile is the state shared by the touch
 * handler, the record callback, the click handler and both requests.
 */
package com.gardador.wehome.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.AudioRecorder;
import com.gardador.wehome.utils.DesUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.utils.UrlStore;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.widget.PermissionPopup;
import com.gardador.wehome.widget.VoiceWavePop;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TJLeaveMsgActivity extends BaseActivity {

    @BindView(R.id.ll_del)
    LinearLayout llDel;
    @BindView(R.id.ll_play)
    LinearLayout llPlay;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    /**
     * Null means there is nothing to play or send. It is set only by the record callback, for a
     * file within the size limit, and is cleared on each new press, on delete and after a
     * successful submit.
     */
    private File recordFile;
    /**
     * Explanation popup shown while the system permission request is pending. A new one is created
     * on each press made without the permission.
     */
    PermissionPopup permissionPopup;
    /**
     * Read from the intent in setupViews. Its serial number is the gateway target in
     * submitLeaveMsg.
     */
    private SensorsBean sensorsBean;
    /**
     * Created on the first recording press and reused afterwards.
     */
    private VoiceWavePop voiceWavePop;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_tj_leave_msg);
        // Binding must follow setContentView, because the generated binder looks up required views
        // in the newly inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        initTitleBar();
        titleView.setText("语音留言");
        sensorsBean = (SensorsBean) getIntent().getSerializableExtra("bean");
        // The listener is set on a singleton, so it replaces any listener registered there
        // earlier.
        AudioRecorder.getInstance().setRecordListener(new AudioRecorder.RecordListener() {
            @Override
            public void onRecordFinished(File audioFile) {
                // 200 * 1024 is 204,800 bytes. A 204,801-byte file gets only a toast, and since
                // the press already cleared recordFile, nothing is left to play or send.
                if (audioFile.length() > 200 * 1024) {
                    ToastUtils.show("大小不能超过200KB");
                } else {
                    recordFile = audioFile;
                    llPlay.setVisibility(View.VISIBLE);
                    llDel.setVisibility(View.VISIBLE);
                }
            }
        });
        // Clickable matters because onTouch returns false. The view's own touch handling then
        // consumes ACTION_DOWN, so the view still receives the UP or CANCEL of the same gesture.
        tvVoice.setClickable(true);
        tvVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (ContextCompat.checkSelfPermission(TJLeaveMsgActivity.this, Manifest.permission.RECORD_AUDIO)
                                != PackageManager.PERMISSION_GRANTED) { //当前未获取权限，要进行权限申请
                            //弹出一个提示框提示用户
                            permissionPopup = new PermissionPopup(TJLeaveMsgActivity.this, "录音权限使用说明", "用于语音留言");
                            // The popup is anchored at the top via the title bar's right view. No
                            // recording starts on this press, so once permission is granted the
                            // user has to press again.
                            permissionPopup.showAtLocation((View) findViewById(R.id.tv_right), Gravity.TOP, 0, 0);
                            PermissionUtils.requestPermissions(TJLeaveMsgActivity.this, new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    if (permissionPopup != null) {
                                        permissionPopup.dismiss();
                                    }
                                }

                                @Override
                                public void onDenied() {
                                    if (permissionPopup != null) {
                                        permissionPopup.dismiss();
                                    }
                                }
                            }, Manifest.permission.RECORD_AUDIO);
                        } else {
                            // Clearing first means a rejected recording never leaves the previous
                            // message selected.
                            recordFile = null;
                            if (voiceWavePop == null) {
                                voiceWavePop = new VoiceWavePop(TJLeaveMsgActivity.this);
                            }
                            voiceWavePop.showAtLocation(tvVoice, Gravity.CENTER, 0, 0);
                            AudioRecorder.getInstance().startRecording();
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    // CANCEL is handled like UP, so a gesture taken over by a parent view still
                    // stops recording and hides the wave popup.
                    case MotionEvent.ACTION_CANCEL: {
                        if (voiceWavePop != null && voiceWavePop.isShowing()) {
                            voiceWavePop.dismiss();
                        }
                        AudioRecorder.getInstance().stopRecording();
                        break;
                    }
                }
                return false;
            }
        });
    }

    @OnClick({R.id.ll_play, R.id.ll_del, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_play:
                //播放
                if (recordFile != null) {
                    AudioRecorder.getInstance().play(recordFile.getAbsolutePath());
                }
                break;
            case R.id.ll_del:
                // INVISIBLE keeps the space these controls take in the layout, so the rest of the
                // screen does not shift.
                llPlay.setVisibility(View.INVISIBLE);
                llDel.setVisibility(View.INVISIBLE);
                recordFile = null;
                break;
            case R.id.tv_ok:
                if (recordFile == null) {
                    ToastUtils.show("留言不能为空");
                } else {
                    // The dialog is dismissed by the upload error paths or by submitLeaveMsg's
                    // callbacks.
                    loadingDialog.show();
                    uploadAudio();
                }
                break;
        }
    }

    /**
     * Sends the recording as a multipart file, with the user id JSON encrypted by DesUtils in the
     * data field. tag(this) marks the request with this activity as its tag.
     */
    private void uploadAudio() {
        JSONObject object = new JSONObject();
        // A put failure is only logged, so the request still goes out with whatever the object
        // holds.
        try {
            object.put("uid", AppDataUtils.getUser().getData().getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<String>post("https://forward.service.example/ecosystem/uploadAudio")
                .tag(this)
                .params("data", DesUtils.encrypt(object.toString()))
                .params("audio", recordFile)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject jsonObject = null;
                        try {
                            // The reply is nested: the outer JSON holds an encrypted data string,
                            // and its decrypted JSON holds a data object carrying the relative
                            // url.
                            jsonObject = new JSONObject(response.body().toString());
                            String data = DesUtils.decrypt(jsonObject.getString("data"));
                            JSONObject jsonObject1 = new JSONObject(data);
                            JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                            // The returned relative path is appended to a fixed file-server
                            // prefix. For a path "/a.amr" the address is that prefix followed by
                            // "/a.amr".
                            String url = "http://safe.service.example:8083/fos" + jsonObject2.getString("url");
                            UrlStore.save(url);
                            submitLeaveMsg(url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                            ToastUtils.show("网络数据异常~");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        ToastUtils.show("网络数据异常~");
                    }
                });
    }

    /**
     * Second step: links the uploaded address to the gateway. On success the controls are hidden
     * and recordFile is cleared, so the same recording is not sent twice. On error recordFile is
     * kept, and pressing OK again repeats the whole upload.
     */
    private void submitLeaveMsg(String url) {
        HashMap<Object, Object> paramsMap = new HashMap<>();
        paramsMap.put("gateway", sensorsBean.getSn());
        paramsMap.put("url", url);
        HttpUtils.post(paramsMap, "https://forward.service.example/ecosystem/tjcall/leaveMsg", new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                loadingDialog.dismiss();
                llPlay.setVisibility(View.INVISIBLE);
                llDel.setVisibility(View.INVISIBLE);
                recordFile = null;
            }

            @Override
            public void onError(String msg) {
                loadingDialog.dismiss();
            }
        });
    }
}
