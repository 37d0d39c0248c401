/*
 * Connects through native code to a media service, logs into a room, and turns the media packets
 * the native side pushes back into playback, UI callbacks and recordings. Packets enter at
 * _onMediaData: video goes to the VideoPlayer decoder, which calls back onVideoData with encoded
 * or decoded YUV frames for the GL renderer, the QyPlayerEvent listener and the VideoRecord
 * recorder. Audio is stamped with the last video timestamp and goes to the listener, the recorder
 * and the shared AudioPlay singleton. Microphone data from RecordThreadV4 reaches
 * voiceEncodeHandler and is sent back out. SetCanvas must run before media arrives, because video
 * packets are dropped while no VideoPlayer exists. Recorder state is shared across threads under
 * synchronized(this).
 */
package com.evmevex.qysdk.implement;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.evmevex.audio.AudioPlay;
import com.evmevex.qysdk.QyPlayer;
import com.evmevex.qysdk.event.QyPlayerEvent;
import com.evmevex.utils.AndroidEnv;
import com.evmevex.utils.RecordThreadV4;
import com.evmevex.video.VideoPlayer;
import com.evmevex.video.VideoRecord;
import com.evmevex.yuv.GLFrameRenderer;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class QyPlayerImplement extends QYBase implements QyPlayer, VideoPlayer.OnVideoDataEvent {

    private final static String TAG = "QyPlayerImplement";

    private Context context;

    private QyPlayerEvent playerEvent;

    private VideoPlayer video;
    private GLFrameRenderer glRenderer;
    private SurfaceHolder surfaceHolders;

    private boolean isCtrlAudio = false;
    private boolean isCtrlTalk = false;

    //录像
    private boolean isStartRecord = false;
    /**
     * Only ever set to -1 here; nothing in this class reads it.
     */
    private int ifIsRecordSuc = 0;
    private VideoRecord videoRecord;
    private String recordAbuPath;

    /**
     * Bytes 1 to 8 of the most recent passed-on video packet; each audio packet is prefixed with
     * them before it goes to AudioPlay.
     */
    private byte[] timeStampByteArry = new byte[8];

    //语音对讲
    private RecordThreadV4 recordThread;

    //视屏流量
    private long aFlowMeter = 0;
    /**
     * End time in milliseconds of the current one-second byte-counting window, set from the first
     * video packet after each reset.
     */
    private long bFlowMeter = 0;
    /**
     * True when the next video packet should open a new counting window.
     */
    private boolean flowFlag = true;
    private int flowCountSizeA = 0;
    /**
     * Byte total of the last finished window; this is the value GetFlowMeter returns.
     */
    private int flowCountSizeB = 0;

    //0:视屏,1:录像,2:对讲
    private int dataType;

    /**
     * The order is base Init, then registering with and starting the AudioPlay singleton, then
     * native _Init, so sound output exists before the native side can deliver audio.
     */
    public QyPlayerImplement(Context _context) {
        context = _context;
        super.Init();
        AudioPlay.getInstance().setHandlers(this);
        AudioPlay.getInstance().start();
        _Init();
    }

    private native void _Init();

    private native void _Close();

    private native void _ConnectService(String strServiceName, int hPort, Object callback);

    private native void _SendAudioData(byte[] ucData, int dwUserData);

    private native void _Call(String strPath, String strJosnArgs, Object callback);

    /**
     * Passes the native error code on with null data; a null or non-Callback object is ignored,
     * and any exception from the cast or the callback is swallowed.
     */
    public void _onJNICall(int error, Object callback, QYParam param) {
        try {
            Callback cb = (Callback) callback;
            if (cb != null)
                cb.on(error, null);
        } catch (Exception e) {

        }
    }


    /**
     * Same as _onJNICall, but dwUserData is passed as the code together with the message text.
     */
    private void _onJNIPlayerToJava(int dwUserData, Object callback, String strMsg) {
        try {
            Callback cb = (Callback) callback;
            if (cb != null)
                cb.on(dwUserData, strMsg);
        } catch (Exception e) {

        }
    }

    private void _onMessage(long dwSerial, String strServiceName, String strMsg) {
    }

    @Override
    public void SetPlayerEvent(QyPlayerEvent callback) {
        playerEvent = callback;
    }

    @Override
    public void Close() {
        // The native side is closed first, so no more media arrives while the decoder, recorder,
        // microphone and sound are released.
        _Close();
        if (recordThread != null) {
            recordThread.pause();
        }
        AudioPlay.getInstance().stop();
        if (video != null) {
            video.Release();
            video = null;
        }
        if (videoRecord != null) {
            videoRecord.release();
            videoRecord = null;
        }
    }

    @Override
    public void Connect(String url,final QyPlayer.OnCommonCallBack callBack) {
        // An empty URL returns at once and callBack is never invoked.
        if (url.equals(""))
            return;
        int i = url.indexOf("://");
        String protocol = url.substring(0, i);
        String strArgs = url.substring(i + 3);
        final String[] arg = strArgs.split("/");
        final String[] addr = arg[0].split(":");
        String ip = addr[0];
        int port = Integer.valueOf(addr[1]);
        final String roomId = arg[2];
        final String viewKey =arg[3];

        if(arg[1].equals("view")){
            dataType = 0;
        }else if (arg[1].equals("playback")){
            dataType = 1;
        }else if (arg[1].equals("talk")){
            dataType = 2;
        }
        // Whatever the path type, a VideoPlayer that already exists gets a cache time of 0; one
        // created later by SetCanvas is not touched.
        if(null != video){
            if(1 == dataType){
                video.SetCacheTime(0);
            }else {
                video.SetCacheTime(0);
            }
        }
        _ConnectService(ip, port, new Callback() {
            @Override
            public void on(final int ret, String data) {
                // Both the connect and login results are posted to uiHandler, so callBack always
                // runs on that handler's thread.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ret == 0) {

                            JSONObject login = new JSONObject();
                            try {
                                login.put("room_id", roomId);
                                login.put("client_key", viewKey);
                                login.put("client_flag", 1);
                                login.put("timeout", Integer.valueOf(arg[4]));
                                login.put("sign", arg[5]);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Login goes out only after the connect succeeds. A nonzero transport
                            // code goes to callBack unchanged, and otherwise the reply's "ret"
                            // field is passed on. If the code is 0 and data is null, callBack is
                            // never called.
                            _Call("/media/login", login.toString(), new Callback() {
                                @Override
                                public void on(final int code, final String data) {
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (code == 0) {
                                                if (data != null) {
                                                    try {
                                                        JSONObject j = new JSONObject(data);
                                                        callBack.on(j.getInt("ret"));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } else {
                                                callBack.on(code);
                                            }
                                        }
                                    });
                                }
                            });
                        } else {
                            callBack.on(ret);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void SyncConnect(String url,final QyPlayer.OnCommonCallBack callBack) {
        if (url.equals(""))
            return;
        try {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            int i = url.indexOf("://");
            String protocol = url.substring(0, i);
            String strArgs = url.substring(i + 3);
            final String[] arg = strArgs.split("/");
            final String[] addr = arg[0].split(":");
            String ip = addr[0];
            int port = Integer.valueOf(addr[1]);
            final String roomId = arg[2];
            final String viewKey =arg[3];

            if(arg[1].equals("view")){
                dataType = 0;
            }else if (arg[1].equals("playback")){
                dataType = 1;
            }else if (arg[1].equals("talk")){
                dataType = 2;
            }

            if(null != video){
                if(1 == dataType){
                    video.SetCacheTime(0);
                }else {
                    video.SetCacheTime(0);
                }
            }
            _ConnectService(ip, port, new Callback() {
                @Override
                public void on(final int ret, String data) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ret == 0) {

                                JSONObject login = new JSONObject();
                                try {
                                    login.put("room_id", roomId);
                                    login.put("client_key", viewKey);
                                    login.put("client_flag", 1);
                                    login.put("timeout", Integer.valueOf(arg[4]));
                                    login.put("sign", arg[5]);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                _Call("/media/login", login.toString(), new Callback() {
                                    @Override
                                    public void on(final int code, final String data) {
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Counted down before callBack runs, so the waiting
                                                // caller may resume while callBack is still
                                                // executing.
                                                countDownLatch.countDown();
                                                if (code == 0) {
                                                    if (data != null) {
                                                        try {
                                                            JSONObject j = new JSONObject(data);
                                                            callBack.on(j.getInt("ret"));
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } else {
                                                    callBack.on(code);
                                                }
                                            }
                                        });
                                    }
                                });
                            } else {
                                countDownLatch.countDown();
                                callBack.on(ret);
                            }
                        }
                    });
                }
            });
            // An interrupt ends the wait early; it is printed and the method returns with no
            // result delivered.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void SetCanvas(GLFrameRenderer oglView) {
        // A decoder is created only once and reused, but Close drops it, so SetCanvas must be
        // called again after Close before video can play.
        if (video == null) {
            video = new VideoPlayer();
            video.setEvent(this);
        }
        glRenderer = oglView;
    }

    @Override
    public void Capture(String path) {
        if (video != null) {
            Bitmap bitmap = video.CaptureBitmap();
            // Splits the path into directory and bare name: "/pics/shot.jpg" gives prefix "/pics/"
            // and name "shot". The extension itself is not passed to saveImageToGallery.
            int pos = path.lastIndexOf("/");
            int sufPos = path.lastIndexOf(".");
            String prefix = path.substring(0, pos + 1);
            String fileTrueName = path.substring(pos + 1, sufPos);
            if (bitmap != null) {
                AndroidEnv.saveImageToGallery(context, prefix, bitmap, fileTrueName);
                if (bitmap != null && !bitmap.isRecycled()) {
                    // The captured bitmap is recycled once saved, so its pixel memory is freed
                    // right away.
                    bitmap.recycle();
                }
            }
        }
    }

    @Override
    public void CtrlAudio(boolean ctrl) {
        isCtrlAudio = ctrl;
        // Turning sound off also clears audio already queued in AudioPlay. _onMediaData checks the
        // flag on each packet, so playback stops at once.
        if (isCtrlAudio == false) {
            AudioPlay.getInstance().clearAudio();
        }
    }

    @Override
    public void Talk(boolean ctrl) {
        System.out.println("===evmevex_player_data_type=对讲开关=="+ctrl);
        isCtrlTalk = ctrl;
        if (true == isCtrlTalk) {
            // Each time talk is switched on, a new RecordThreadV4 is created and started;
            // switching off only pauses the current one.
            recordThread = new RecordThreadV4();
            recordThread.setHandlers(voiceEncodeHandler, this);
            recordThread.start();
        } else {
            if (null != recordThread) {
                recordThread.pause();
            }
        }
    }

    @Override
    public void StartRecord(String abupath) {
        recordAbuPath = abupath;
        // The flag stays false until the target directory is in place, so no frames are written to
        // the recorder while it is being replaced.
        ifIsRecordSuc = -1;
        isStartRecord = false;
        synchronized (this) {
            // An earlier recording is ended and released before the new recorder is made, so only
            // one recorder is active at a time.
            if (videoRecord != null) {
                videoRecord.Endrecord();
                videoRecord.release();
                videoRecord = null;
                videoRecord = new VideoRecord();
            } else {
                videoRecord = new VideoRecord();
            }
            int pos = abupath.lastIndexOf("/");
            // The recording starts only if the path contains a '/' after its first character.
            // "clip.mp4" (pos -1) or "/clip.mp4" (pos 0) leave isStartRecord false, and nothing is
            // recorded.
            if (pos > 0) {
                String filePath = abupath.substring(0, pos + 1);
                File fileTure = new File(filePath);
                if (!fileTure.exists()) {
                    fileTure.mkdirs();
                }
                isStartRecord = true;
                videoRecord.Startrecord(abupath);
                // Sent after Startrecord so that the recorder already exists when the frames that
                // follow arrive.
                ForceOutKeyFrames();
            }
        }


    }

    private void ForceOutKeyFrames() {
        // Sends "/media/ikey" with empty arguments and ignores the reply.
        _Call("/media/ikey", "", new Callback() {
            @Override
            public void on(int i, String s) {
            }
        });
    }

    @Override
    public long EndRecord() {
        synchronized (this) {
            // Ending when no recording is active closes nothing but still reports the size of the
            // file at the last requested path.
            if (true == isStartRecord) {
                isStartRecord = false;
                if (videoRecord != null) {
                    videoRecord.Endrecord();
                    videoRecord.release();
                    videoRecord = null;
                }
            }
            File file = new File(recordAbuPath);
            if (file.exists()) {
                // The returned value is the file size in bytes, or 0 if the file does not exist.
                return file.length();
            } else {
                return 0;
            }
        }
    }

    @Override
    public int GetFlowMeter() {
        return flowCountSizeB;
    }

    /**
     * Receives encoded microphone chunks from RecordThreadV4; msg.obj must be a byte[].
     */
    private Handler voiceEncodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            byte[] data = (byte[]) msg.obj;
            System.out.println("===evmevex_player_data_type=对讲已发00==:");
            SendAudioData(data);
        }
    };

    private void SendAudioData(final byte[] data) {
        System.out.println("===evmevex_player_data_type=对讲发出去的=11=:" + data);
        if (null != data) {
            if (playerEvent != null) {
                // The listener is told of outgoing audio with fixed arguments 0, 2, 8000, 1 and 16
                // before the data is passed to the native sender.
                playerEvent.onAudioDataCallBack(0, 2, 8000, 1, 16, data, data.length);
            }
            _SendAudioData(data, data.length);
        }
    }

    private void _onMediaData(int type, int len, final byte[] data) {
        if (data != null) {
            // Type 10 is video. Packets are dropped, and not counted toward the flow meter, while
            // no VideoPlayer exists.
            if (type == 10) {
                if (video != null) {
                    // Only packets whose byte 9 has a low nibble of 0 or 1 are decoded, and only
                    // these update the timestamp shared with audio.
                    int subType = data[9] & 0x0F;
                    if (subType == 0 || subType == 1) {
                        System.arraycopy(data, 1, timeStampByteArry, 0, 8);
                        video.AddVideoData(data);
                    }
                    aFlowMeter = System.currentTimeMillis();
                    flowCountSizeA += len;
                    if (true == flowFlag) {
                        flowFlag = false;
                        bFlowMeter = aFlowMeter + 1000l;
                    }
                    // Example: a first packet at t=5000 ms opens a window ending at 6000. Bytes
                    // add up until a packet arrives at or after 6000; that packet's length is
                    // included, the total moves to flowCountSizeB, and counting restarts at 0.
                    if (aFlowMeter >= bFlowMeter) {
                        flowCountSizeB = flowCountSizeA;
                        flowCountSizeA = 0;
                        flowFlag = true;
                    }
                }
            } else if (type == 11) {
                // Type 11 is audio. The header is parsed as: high nibble of byte 0 is the type,
                // bytes 1 and 2 are a big-endian cycle value (0x1F, 0x40 gives 8000), byte 3 is
                // bit, byte 4 is channel, and the payload starts at byte 5.
                synchronized (this) {
                    final int audioType = (int) (data[0] >> 4) & 0x0F;
                    final int cycle = (int) ((((data[1]) & 0xFF) << 8) | ((data[2]) & 0xFF));
                    final byte bit = data[3];
                    final byte channel = data[4];
                    final byte[] audioData = new byte[data.length - 5];
                    System.arraycopy(data, 5, audioData, 0, data.length - 5);

                    // AudioPlay receives the 8 stored video timestamp bytes followed by the whole
                    // packet with its header, while the listener and recorder get only the
                    // payload.
                    byte[] audioFullData = new byte[data.length + 8];
                    System.arraycopy(timeStampByteArry, 0, audioFullData, 0, 8);
                    System.arraycopy(data, 0, audioFullData, 8, data.length);
                    if (playerEvent != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                playerEvent.onAudioDataCallBack(1, audioType, cycle, channel, bit, audioData, audioData.length);
                            }
                        });
                    }
                    // Runs under the same lock as StartRecord and EndRecord, so the recorder
                    // cannot be released between this check and the write.
                    if (isStartRecord && videoRecord != null) {
                        videoRecord.AddAudioData(audioType, cycle, bit, channel, audioData, audioData.length);
                    }
                    if (true == isCtrlAudio) {
                        System.out.println("==========audio==1================");
                        AudioPlay.getInstance().play(audioFullData);
                    }
                }
            }
        }
    }

    private void _onPlayerDisConnect(final int event) {
        if (playerEvent != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only event 2 is reported, as onDisConnect on the uiHandler thread; event 1
                    // and any other value are ignored.
                    if (event == 1) {

                    } else if (event == 2) {
                        playerEvent.onDisConnect();
                    }
                }
            });
        }
    }

    /**
     * The frame size the YUV plane buffers were allocated for; a change in size makes copyFrom
     * allocate new ones.
     */
    private int preVideoWidth, preVideoHeight;
    private ByteBuffer[] yuvPlanes;
    /**
     * Timestamp of the last frame delivered by the decoder, whatever its type.
     */
    public long currentVideoTime;

    @Override
    public void onVideoData(final int type, final int width, final int height, final long time, final int iframe, final byte[] data) {
        synchronized (this) {
            currentVideoTime = time;
            // Type 3 is a decoded YUV frame. It is split into planes and copied into new arrays,
            // because the plane buffers are reused on the next frame.
            if (type == 3) {
                try {
                    if (glRenderer != null) {
                        long t1 = System.currentTimeMillis();
                        // The renderer is given the frame size before the plane data.
                        glRenderer.update(width, height);
                        copyFrom(data, width, height);
                        // copyFrom leaves each plane at position 0 with limit at capacity, so
                        // remaining() is the whole plane.
                        byte[] a = new byte[yuvPlanes[0].remaining()];
                        yuvPlanes[0].get(a, 0, a.length);
                        byte[] b = new byte[yuvPlanes[1].remaining()];
                        yuvPlanes[1].get(b, 0, b.length);
                        byte[] c = new byte[yuvPlanes[2].remaining()];
                        yuvPlanes[2].get(c, 0, c.length);
                        glRenderer.update(a, b, c);
                    }
                    if (playerEvent != null) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                playerEvent.onYuvDataCallBack(iframe, time, data, data.length, width, height);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (type == 0 || type == 1) {
                if (playerEvent != null) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            playerEvent.onVideoDataCallBack(type, iframe, time, data, data.length);
                        }
                    });
                }
            }

            // Only type 0 frames are written to the recording, with their size, time and iframe
            // flag.
            if (isStartRecord && type == 0) {
                if (videoRecord != null) {
                    videoRecord.AddH264Data(width, height, time, iframe, data, data.length);
                }
            }
        }
    }

    /**
     * There are a few relationships that should hold for the YUVFrame to be considered
     * valid:
     * <p>
     * * strides[0] >= source_width
     * * strides[1] >= source_width / 2
     * * strides[2] >= source_width / 2
     * <p>
     * * height is even
     * <p>
     * * vsrc V = src_u + strides_u * chromaHeight where chromaHeight = height / 2
     * * vsrc U = src_v + strides_v * chromaHeight where chromaHeight = height / 2
     * * i.e.,
     * * each chroma plane immediately follows the luma plane with no padding
     * * the chroma planes do not alias
     * *
     * *
     *
     * @param data
     *            byte[]
     * @param _width
     *            int
     * @param _height
     *            int
     */
    public void copyFrom(final byte[] data, final int _width, final int _height) {

        try {
            // Strides equal the width, so the planes are packed with no row padding.
            int strides[] = new int[]{_width, _width / 2, _width / 2};
            // Buffers are kept across frames and allocated again only when the width or height
            // changes.
            if (preVideoWidth != _width || preVideoHeight != _height) {
                preVideoWidth = _width;
                preVideoHeight = _height;
                if (yuvPlanes != null) {
                    for (int i = 0; i < 3; i++) {
                        this.yuvPlanes[i].clear();
                    }
                    yuvPlanes = null;
                }
            }
            if (yuvPlanes == null) {
                yuvPlanes = new ByteBuffer[3];
                yuvPlanes[0] = ByteBuffer.allocate(strides[0] * _height);
                yuvPlanes[1] = ByteBuffer.allocate(strides[1] * _height / 2);
                yuvPlanes[2] = ByteBuffer.allocate(strides[2] * _height / 2);
            }
            // Example: 640x480 needs at least 460800 bytes, which is 307200 of Y plus two
            // 76800-byte chroma planes. A shorter frame is printed here and not thrown, so
            // onVideoData goes on to render what the planes last held.
            if (data.length < _width * _height * 3 / 2) {
                throw new RuntimeException("Wrong arrays size: " + data.length);
            }
            int planeSize = _width * _height;
            ByteBuffer[] _planes = new ByteBuffer[3];
            // wrap with an offset sets position and limit to that slice, so each put copies
            // exactly one plane. The planes are Y, then U at planeSize, then V at planeSize plus a
            // quarter of it.
            _planes[0] = ByteBuffer.wrap(data, 0, planeSize);
            _planes[1] = ByteBuffer.wrap(data, planeSize, planeSize / 4);
            _planes[2] = ByteBuffer.wrap(data, planeSize + planeSize / 4, planeSize / 4);

            for (int i = 0; i < 3; i++) {
                yuvPlanes[i].position(0);
                yuvPlanes[i].put(_planes[i]);
                yuvPlanes[i].position(0);
                // Position and limit are reset after the copy so that readers see the full plane.
                yuvPlanes[i].limit(yuvPlanes[i].capacity());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    /**
     * Result callback handed to native calls: a code, and a text payload that may be null.
     */
    public interface Callback {
        void on(int code, String data);
    }
}
