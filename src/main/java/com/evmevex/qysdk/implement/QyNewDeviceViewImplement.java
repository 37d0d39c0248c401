/*
 * Runs one device's session in a room through the native library loaded here, while Java keeps the
 * room connection settings and routes the results. A caller builds the object, stores the room
 * settings with setDevRoomDataInit, and then calls DeviceNewConnectRoom. That method connects to
 * the stored address and then logs in with "/media/login". Commands, video and audio then go
 * straight to the native methods, and Release closes the native side. Results come back as
 * Callback objects passed as userdata, and most replies are posted to uiHandler before they reach
 * the caller or the delegate.
 */
package com.evmevex.qysdk.implement;

import com.evmevex.audio.AudioPlayTalk;
import com.evmevex.qysdk.QyDisconnectReason;
import com.evmevex.qysdk.QyNewDeviceView;
import com.evmevex.qysdk.QyNewDeviceViewDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public class QyNewDeviceViewImplement extends QYBase implements QyNewDeviceView
{
    static {
        // Loading happens in the static initializer, so the native methods are bound before any
        // instance exists; if the library cannot be loaded, the class fails to initialize.
        System.loadLibrary("qysdk");
    }

    public void _onJNICall(final int event, final Object userdata, final QYParam param)
    {
    }

    /**
     * Set by SetEventDelegate. While it is null, _onDevViewDisconnect and _onDevViewMessageNew do
     * nothing beyond logging.
     */
    private QyNewDeviceViewDelegate delegate;

    /**
     * These room settings are written only by setDevRoomDataInit and read by DeviceNewConnectRoom.
     * Nothing checks that they were set before connecting, so unset fields go out as null or 0.
     */
    private String devRoomIp;

    private int devRoomPort;

    private String devRoomId;

    private String devRoomKey;

    private int devRoomKeyTime;

    private String devRoomSign;

    private int devRoomType;

    /**
     * Runs the Callback carried as userdata on the current thread, without posting. A null
     * userdata is skipped, and a userdata of another type throws ClassCastException, which is
     * swallowed along with any exception from the callback itself.
     */
    private void _onJNIDevViewToJava(final int ret, final Object userdata, final String jsonData) {
        try
        {
            final Callback callback = (Callback)userdata;

            if (null != callback)
            {
                callback.on(ret, jsonData);
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * 构造函数
     */
    public QyNewDeviceViewImplement()
    {
        // The base Init runs before the native _Init.
        super.Init();
        _Init();
    }

    @Override
    public void Release()
    {
        _Close();
    }

    @Override
    public void Call(final String uri, final String jsonData, final OnNewDevViewCall callBack) {
        // The native result is re-posted to uiHandler, so callBack runs on that handler's thread;
        // a null callBack fails there, not here.
        _Call(uri, jsonData, new Callback() {
            @Override
            public void on(final int ret, final String jsonData) {
                uiHandler.post(new Runnable()
                {
                    @Override
                    public void run() {
                        System.out.println("===evmevex_java_房间call回调数据_ret===:" + ret + ";=jsonData=:" + jsonData);
                        callBack.on(ret, jsonData);
                    }
                });
            }
        });
    }

    /**
     * Each call overwrites all seven settings. The log line leaves out the key and the sign.
     */
    public void setDevRoomDataInit(String devRoomIp, int devRoomPort, String devRoomId, String devRoomKey, int devRoomKeyTime, String devRoomSign, int devRoomType) {
        this.devRoomIp = devRoomIp;
        this.devRoomPort = devRoomPort;
        this.devRoomId = devRoomId;
        this.devRoomKey = devRoomKey;
        this.devRoomKeyTime = devRoomKeyTime;
        this.devRoomSign = devRoomSign;
        this.devRoomType = devRoomType;
        System.out.println("===evmevex_初始化设备房间数据_devRoomIp===:" + this.devRoomIp + ";=devRoomPort=:" + this.devRoomPort + ";=devRoomId=:" + this.devRoomId + ";=devRoomKeyTime=:" + this.devRoomKeyTime + ";=devRoomType=:" + this.devRoomType);
    }

    public int getDeviceViewType() {
        return this.devRoomType;
    }


    @Override
    public void SetEventDelegate(QyNewDeviceViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Only event 2 acts: it reports QyDisconnectReason.Unknown to the delegate and then releases
     * the native session. Event 1 and any other value are ignored, and with no delegate even event
     * 2 does not call Release.
     */
    private void _onDevViewDisconnect(int event) {
        System.out.println("===wholeally_设备连接房间断开===:" + event);
        if (null != this.delegate) {
            final int finalEvent = event;
            this.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    switch (finalEvent) {
                        case 1:
                            break;
                        case 2:
                            delegate.onDisConnect(QyDisconnectReason.Unknown);
                            // Release runs after the delegate has been told, so the delegate is
                            // notified before the native session is closed.
                            QyNewDeviceViewImplement.this.Release();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Only the uri "/media/notify" is handled. Its "all" integer goes to onViewErChange, and
     * room_id, nick, userId, objId and ts are unused. If the JSON cannot be parsed or lacks "all",
     * 0 is still reported; for example, {"x":1} gives onViewErChange(0).
     */
    public void _onDevViewMessageNew(final long room_id, final String uri, final String jsonData, String nick, String userId, long objId, long ts) {
        System.out.println("===evmevex_接收设备房间消息_onDevViewMessageNew=000==:" + room_id + ";=uriKey=:" + uri + ";=data=:" + jsonData);
        if (null != this.delegate) {
            this.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if ("/media/notify".equals(uri)) {
                        int all = 0;
                        try {
                            all = new JSONObject(jsonData).getInt("all");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        QyNewDeviceViewImplement.this.delegate.onViewErChange(all);
                    }
                }
            });
        }
    }

    /**
     * Audio is played only when userId is 11 and data is non-null; fmt is not checked, and all
     * other audio is dropped.
     */
    private void _onAudioData(int userId, int fmt, byte[] data) {
        if (null != data && 11 == userId) {
            AudioPlayTalk.getInstance().play(data);
        }
    }

    /**
     * 设备连接房间
     * @param callBack
     */
    @Override
    public void DeviceNewConnectRoom(final OnDeviceNewConnectRoom callBack) {
        System.out.println("===ssssssss===wholeally_aaa设备连接房间IP===:" + devRoomIp + ";=port=:" + devRoomPort);
        // Login is attempted only after _ConnectService reports code 0; any other code skips login
        // and goes straight to callBack.
        _ConnectService(this.devRoomIp, this.devRoomPort, new Callback() {
            @Override
            public void on(int code, String result) {
                System.out.println("===ssssssss===wholeally_aaa响应设备连接房间===:" + code);
                if (code == 0) {
                    JSONObject postObj = new JSONObject();
                    try {
                        postObj.put("room_id", devRoomId);
                        postObj.put("client_key", devRoomKey);
                        // client_flag is always 0, and timeout carries devRoomKeyTime.
                        postObj.put("client_flag", 0);
                        postObj.put("timeout", devRoomKeyTime);
                        postObj.put("sign", devRoomSign);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String postDataStr = postObj.toString();
                    System.out.println("===ssssssss===wholeally_aaa设备请求登录转发服务器===:" + devRoomId);
                    _Call("/media/login", postDataStr, new Callback() {
                        @Override
                        public void on(final int ret, final String jsonData) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    System.out.println("===ssssssss===wholeally_aaa设备请求登录转发服务器11===:" + jsonData);
                                    // The login result is chosen in this order. A nonzero
                                    // transport ret is passed on unchanged. An empty body gives
                                    // 8000. Otherwise the body's "ret" is passed on, or -1 if it
                                    // cannot be read. For example, ret 0 with {"ret":3} gives
                                    // callBack.on(3), and ret 0 with {} gives -1.
                                    if (ret == 0) {
                                        if ("" != jsonData && !"".equals(jsonData)) {
                                            int result = -1;
                                            try {
                                                JSONObject jsonObject = new JSONObject(jsonData);
                                                result = jsonObject.getInt("ret");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            callBack.on(result);
                                        } else {
                                            callBack.on(8000);
                                        }
                                    } else {
                                        callBack.on(ret);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // The failure code is posted to uiHandler so callBack runs on the same thread
                    // as the login result path.
                    final int finalCode = code;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.on(finalCode);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void SendVideoData(final int type, final long pts, final byte[] data)
    {
        // Forwarded directly on the caller's thread, with no check on type, pts or data.
        _SendVideoData(type, pts, data);
    }

    @Override
    public void SendAudioData(byte[] data)
    {
        // The size passed is the whole array length, so a null array throws NullPointerException
        // before the native call.
        _SendAudioData(data, data.length);
    }

    /**
     * 异步回调接口
     */
    public interface Callback
    {
        /**
         * code is the status from the native side, which is 0 on success for both connect and
         * login, and result is the raw JSON text, which may be empty.
         */
        public void on(final int code, final String result);
    }

    /**
     * 设备连接服务器
     * @param ip
     * @param port
     * @param callback
     */
    private native void _ConnectService(final String ip, final int port, final Object callback);

    /**
     * 发送视频数据
     * @param type
     * @param pts
     * @param data
     */
    private native void _SendVideoData(final int type, final long pts, final byte[] data);

    /**
     * <p>指令</p>
     * @param uriKey 指令
     * @param requestJsonData 发送数据
     * @param callback 回调
     */
    private native void _Call(final String uriKey, final String requestJsonData, final Object callback);

    /**
     * 初始化JNI
     */
    private native void _Init();

    /**
     * 发送音频数据
     * @param data
     * @param dataSize
     */
    private native void _SendAudioData(final byte[] data, final int dataSize);

    /**
     * 关闭JNI
     */
    private native void _Close();
}
