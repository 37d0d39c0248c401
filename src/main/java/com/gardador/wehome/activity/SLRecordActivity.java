/*
 * Plays back a short recorded clip of one channel, starting from the timestamp passed in the
 * intent. initStateView sizes a GL surface to 16:9 and attaches a renderer, then asks the shared
 * session for the record index over [ts, ts+10]. The first region's start time goes to
 * loadPlayback, which asks for a playback context, builds a player that draws into the same
 * renderer and connects it. The loading dialog is shown before the index call and dismissed on the
 * failure branches or on a successful connect. onDestroy sets the destroyed flag and closes the
 * player, so a late callback builds no new player.
 */
package com.gardador.wehome.activity;

import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.PlaybackIndexList;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.evmevex.qysdk.QyPlayer;
import com.evmevex.qysdk.QySession;
import com.evmevex.qysdk.event.QyPlayerEvent;
import com.evmevex.qysdk.implement.QyPlayerImplement;
import com.evmevex.yuv.GLFrameRenderer;
import com.evmevex.yuv.GLFrameSurface;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SLRecordActivity extends BaseActivity {
    @BindView(R.id.surface)
    GLFrameSurface surface;
    /**
     * Created in initStateView and later handed to each new player through SetCanvas, so every
     * player draws to this surface.
     */
    GLFrameRenderer renderer;
    private QySession session;
    /**
     * Reused for both requests; loadPlayback overwrites it with the playback parameters.
     */
    private JSONObject params;
    private QyPlayer player;
    private String chanId;
    /**
     * Set in onDestroy and read inside the playback callback; volatile so the write is seen there
     * even if that callback runs on another thread.
     */
    private volatile boolean destroyed;
    /**
     * Counts failed connects across all retries and is never reset, so the retry limit holds for
     * the whole life of this activity.
     */
    private int connectRetries;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_record_sl);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        titleView.setText("报警回放");
         // Integer division runs before the multiply, so a 1080 px width gives 1080 / 16 = 67,
         // then 67 * 9 = 603 px of height, not 607.5.
         surface.setLayoutParams(new LinearLayout.LayoutParams(ResourceUtils.getScreenWidth(), ResourceUtils.getScreenWidth() / 16 * 9));
        renderer = new GLFrameRenderer(surface, this);
        // Sets the OpenGL ES 2 context version before setRenderer, so it is in place when the
        // renderer is attached.
        surface.setEGLContextClientVersion(2);
        surface.setRenderer(renderer);
        chanId = getIntent().getStringExtra("chan_id");
        // Falls back to 0 when the intent carries no timestamp.
        long ts = getIntent().getLongExtra("timestamp",0);

        QySession tmpSession = MyApplication.qySession;
        if (tmpSession == null) {
            Logger.logDebug("session为空");
        } else {
            session = tmpSession;
        }
        // The dialog is shown even when the session is null, and that path dismisses it again.
        loadingDialog.show();
        if (session != null) {
            params = new JSONObject();
            try {
                params.put("chan_serial", chanId);
                params.put("start_ts", ts);
                // The index request covers ten units after ts, the same window loadPlayback later
                // asks for.
                params.put("end_ts", ts + 10);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The answer arrives in the callback; the body is parsed into a PlaybackIndexList and
            // checked before any playback starts.
            session.Call("/sdk/v4/record/index", params.toString(), new QySession.OnSessionCallBack() {
                @Override
                public void on(int retCode, String jsonBodyString) {
                    Logger.logDebug(jsonBodyString);
                    PlaybackIndexList list = MyApplication.helper.fromJson(jsonBodyString, PlaybackIndexList.class);
                    // A non-zero code, a body that fails to parse or a missing region list all end
                    // quietly with only the dialog closed.
                    if (retCode != 0 || list == null || list.getRegion() == null) {
                        loadingDialog.dismiss();
                        return;
                    }
                    List<PlaybackIndexList.RegionBean> list1 = list.getRegion();
                    // An empty region list means no recording for this window: a toast is shown
                    // and no playback is started.
                    if (list1.size() == 0) {
                        ToastUtils.showToast("视频已被覆盖");
                        loadingDialog.dismiss();
                    } else {
                        // Only the first region is played; its int start time is widened to long
                        // by loadPlayback.
                        int ts = list1.get(0).getStart_ts();
                        loadPlayback(ts);
                    }
                }
            });
        } else {
            Toast.makeText(this, "Session对象为空", Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss();
        }

    }

    /**
     * Opens a playback of 10 units from ts. It is also called again from the connect failure
     * callback, up to three more times.
     */
    private void loadPlayback(long ts){
        //加载回放
        params = new JSONObject();
        try {
            params.put("chan_serial", chanId);
            params.put("from", 0);
            params.put("start_ts", ts);
            params.put("end_ts", ts + 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A good answer carries "ret" and a "playback_context" string that the player needs in
        // order to connect.
        session.Call("/sdk/v4/record/playback", params.toString(), new QySession.OnSessionCallBack() {
            @Override
            public void on(int retCode, String body) {
                if (retCode == 0) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(body);
                        int ret = jsonObject.getInt("ret");
                        if (ret == 0) {
                            // Stops a response that arrives after the screen has closed from
                            // building a player that nothing would close.
                            if (destroyed) {
                                return;
                            }
                            // A player left from an earlier attempt is closed before it is
                            // replaced, so only one stream is open at a time.
                            if (player != null) {
                                player.Close();
                                player = null;
                            }
                            player = new QyPlayerImplement(SLRecordActivity.this);
                            player.SetCanvas(renderer);
                            // All four events are ignored; frames reach the screen only through
                            // the canvas set above.
                            player.SetPlayerEvent(new QyPlayerEvent() {
                                @Override
                                public void onVideoDataCallBack(int channelIndex, int nFrameType, long timeStamp, byte[] data, int length) {

                                }

                                @Override
                                public void onAudioDataCallBack(int nAudioDataType, int channels, int samplerate, int bits, int code, byte[] data, int length) {

                                }

                                @Override
                                public void onYuvDataCallBack(int handle, long time, byte[] data, int width, int height, int receiveTime) {

                                }

                                @Override
                                public void onDisConnect() {

                                }
                            });
                            // The connect result comes back asynchronously; success closes the
                            // dialog, failure may start a new playback request.
                            player.Connect(jsonObject.getString("playback_context"), new QyPlayer.OnCommonCallBack() {
                                @Override
                                public void on(int retCode) {
                                    if (retCode == 0) {
                                        Toast.makeText(SLRecordActivity.this, "创建回放成功", Toast.LENGTH_SHORT).show();
                                        loadingDialog.dismiss();
                                    } else {
                                        Toast.makeText(SLRecordActivity.this, "创建回放失败:" + retCode, Toast.LENGTH_SHORT).show();
                                        loadingDialog.dismiss();
                                        // A failed connect retries with the same ts, at most
                                        // three times.
                                        if (connectRetries++ < 3) {
                                            // Runs the whole sequence again: a new playback
                                            // request, a new player and a new connect, with the
                                            // same ts.
                                            loadPlayback(ts);
                                        }
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(SLRecordActivity.this, "获取回放房间地址失败" + ret, Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(SLRecordActivity.this, "获取回放房间地址失败" + retCode, Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                }

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the player is closed so that a callback running afterwards sees it and builds
        // nothing.
        destroyed = true;
        // Closing here stops the stream when the screen leaves. A retry still in flight creates no
        // new player after this point.
        if (player != null) {
            player.Close();
            player = null;
        }
    }
}
