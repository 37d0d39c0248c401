/*
 * Holds process-wide state that screens read and write through public static fields, and starts
 * libraries when the process starts. onCreate always wires OkGo and Glide to one OkHttpClient from
 * HttpUtils. The database, analytics, background services, vivo push and the Serial start only in
 * initAfterConsent. That runs at once when the stored flag is already false, or later when
 * something else calls it. Until then serial stays null and lists not filled by screens stay
 * empty.
 */
package com.gardador.wehome.application;

import android.app.Application;
import android.content.Intent;

import com.brivaro.icvss.core.impl.ICVSSClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.evmevex.qysdk.QySession;
import com.fbee.zllctl.DeviceInfo;
import com.fbee.zllctl.GatewayInfo;
import com.fbee.zllctl.Serial;
import com.gardador.wehome.bean.AccountInfo;
import com.gardador.wehome.bean.InitBean;
import com.gardador.wehome.bean.OutInState;
import com.gardador.wehome.bean.PdevssBean;
import com.gardador.wehome.bean.SensorsBean;
import com.gardador.wehome.bean.SensorsSortBean;
import com.gardador.wehome.bean.TokenBean;
import com.gardador.wehome.bean.brivaro.BrivaroDevList;
import com.gardador.wehome.service.CoreService;
import com.gardador.wehome.service.X5CorePreLoadService;
import com.gardador.wehome.utils.DeviceUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.JsonHelper;
import com.gardador.wehome.utils.Logger;
import com.gardador.wehome.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.umeng.commonsdk.UMConfigure;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * The application and the state the screens share.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null only before the application object exists.
     */
    private static MyApplication instance;

    /**
     * These statics last as long as the process and are shared by every screen with no locking;
     * they return to their defaults when the process is recreated.
     */
    public static JsonHelper helper = new JsonHelper();
    public static Gson gson = new Gson();
    /**
     * Current home id, sent as "homeid"; set with homeId where a home is chosen.
     */
    public static int gNum;
    public static int homeId;
    public static int familyId;
    public static InitBean.DataBean initData;
    public static AccountInfo accountInfo;
    public static OutInState outInState;
    public static PdevssBean currentPdev;
    public static List<PdevssBean> pdevsList;
    public static String homeAddress;
    public static String cityName;
    public static HashMap<String, Double> location;
    public static TokenBean pushToken;
    /**
     * These three lists start empty rather than null, so callers can iterate them before anything
     * is loaded; the other object fields start null.
     */
    public static List<SensorsBean> sensors = new ArrayList<>();
    public static List<SensorsSortBean> sensorsSort = new ArrayList<>();
    public static Serial serial;
    public static GatewayInfo gatewayInfo;
    public static ArrayList<DeviceInfo> deviceInfos = new ArrayList<>();
    public static ICVSSClient brivaroClient;
    public static BrivaroDevList brivaroDevList;
    public static QySession qySession;
    public static int sNum;
    public static int tNum;
    public static boolean inBackground;
    public static boolean xFlag;
    public static boolean yFlag;
    public static boolean skipSsoCheck;
    public static boolean familyBound;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * OkGo and Glide get the shared client here, before any screen, so their requests follow the
     * server setting of HttpUtils; they collect nothing. The rest waits for the privacy consent,
     * given now or on an earlier start (LauncherActivity asks while this flag is still true).
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // One client serves both libraries, so OkGo requests and Glide image loads share its
        // connection pool and settings.
        OkHttpClient client = HttpUtils.client();
        OkGo.getInstance().init(this).setOkHttpClient(client);
        Glide.get(this).getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
        // The key includes the app version, so the flag defaults to true on the first start of
        // each version, and the rest of setup waits for initAfterConsent. Once the flag is stored
        // as false, later starts run it here.
        if (!PreferenceUtils.getBoolean2(this, "first_into_version" + DeviceUtils.getAppVersion(2), true)) {
            initAfterConsent();
        }
    }

    public void initAfterConsent() {
        // DBFlow must be set up before any of its tables are used, so this runs first.
        FlowManager.init(this);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, null);
        startService(new Intent(this, X5CorePreLoadService.class));
        // the session service runs before a login, which posts its logon for the socket to come
        startService(new Intent(this, CoreService.class));
        // vivo hands its token to VivoPushReceiver.onReceiveRegId, which sets pushToken.
        PushClient.getInstance(this).initialize();
        PushClient.getInstance(this).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                Logger.logDebug("vivo push: " + state);
            }
        });
        // Created last, so serial is non-null only after consent; releaseSerial relies on that.
        serial = new Serial(this);
    }

    /**
     * Drops the ZigBee gateway connection when MainActivity ends; the next one starts on a fresh
     * Serial.
     */
    public void releaseSerial() {
        // Before consent serial is null, so this leaves it null instead of creating a Serial ahead
        // of initAfterConsent.
        if (serial != null) {
            serial = new Serial(this);
        }
    }
}
