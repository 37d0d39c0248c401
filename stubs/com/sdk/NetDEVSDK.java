// Stand-in for the Uniview NetDEV SDK (com.sdk.NetDEVSDK): a cloud account whose devices are the list cloudDevList; logins and plays hand out handles, nothing is rendered, voice calls succeed. Written from this project's callers.
package com.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NetDEVSDK {
    public static long glpcloudID;
    public static long lpUserID;
    public static String strDevName;
    public static int dwDeviceType;
    public static int gdwWinIndex;

    /** The devices of the cloud account (a caller fills it); the SDK reads them from the Uniview cloud. */
    public static final List<NETDEV_CLOUD_DEV_INFO_S> cloudDevList = Collections.synchronizedList(new ArrayList<NETDEV_CLOUD_DEV_INFO_S>());

    private static long nextHandle = 1;
    private static final Set<Long> clouds = new HashSet<>();
    private static final Set<Long> users = new HashSet<>();
    private static final Map<Long, Iterator<NETDEV_CLOUD_DEV_INFO_S>> finds = new HashMap<>();

    private static synchronized long handle(Set<Long> into) {
        long handle = nextHandle++;
        if (into != null) into.add(handle);
        return handle;
    }

    /** Logs in to the cloud account: a handle, or 0 without a user name. */
    public static long NETDEV_LoginCloud(String cloudSrvUrl, String userName, String password) {
        // Any non-empty user name gets a handle here, and the server address and password are
        // never checked, unlike the SDK, which logs in to the server.
        return userName == null || userName.isEmpty() ? 0 : handle(clouds);
    }

    public static synchronized long NETDEV_FindCloudDevList(long cloudID) {
        if (!clouds.contains(cloudID)) return 0;
        long handle = handle(null);
        synchronized (cloudDevList) {
            finds.put(handle, new ArrayList<>(cloudDevList).iterator());
        }
        return handle;
    }

    /** Fills info with the next device: 1, or 0 at the end of the list. */
    public static synchronized int NETDEV_FindNextCloudDevInfo(long findHandle, NETDEV_CLOUD_DEV_INFO_S info) {
        Iterator<NETDEV_CLOUD_DEV_INFO_S> it = finds.get(findHandle);
        if (it == null || !it.hasNext()) {
            finds.remove(findHandle);
            return 0;
        }
        NETDEV_CLOUD_DEV_INFO_S next = it.next();
        info.szDevUserName = next.szDevUserName;
        info.szDevSerialNum = next.szDevSerialNum;
        return 1;
    }

    /** A user handle for a device of the account, else 0. */
    public static synchronized long NETDEV_LoginCloudDevice_V30(long cloudID, NETDEV_CLOUD_DEV_LOGIN_INFO_S loginInfo) {
        // A device matches by user name only; the timeout, connect mode and protocol are ignored
        // here.
        if (!clouds.contains(cloudID) || loginInfo.szDeviceName == null) return 0;
        synchronized (cloudDevList) {
            for (NETDEV_CLOUD_DEV_INFO_S device : cloudDevList) {
                if (loginInfo.szDeviceName.equals(device.szDevUserName)) return handle(users);
            }
        }
        return 0;
    }

    /** One channel, 1, for a logged-in device. */
    public static synchronized List<NETDEV_VIDEO_CHL_DETAIL_INFO_S> NETDEV_QueryVideoChlDetailList(long userID, int count) {
        List<NETDEV_VIDEO_CHL_DETAIL_INFO_S> channels = new ArrayList<>();
        if (users.contains(userID) && count > 0) {
            NETDEV_VIDEO_CHL_DETAIL_INFO_S channel = new NETDEV_VIDEO_CHL_DETAIL_INFO_S();
            channel.dwChannelID = 1;
            channels.add(channel);
        }
        return channels;
    }

    /**
     * previewInfo and winIndex are ignored here, and no stream is fetched or drawn.
     */
    public static synchronized long NETDEV_RealPlay(long userID, NETDEV_PREVIEWINFO_S previewInfo, int winIndex) {
        return users.contains(userID) ? handle(null) : 0;
    }

    public static int NETDEV_StopRealPlay(long playHandle, int winIndex) {
        return playHandle != 0 ? 1 : 0;
    }

    /** Zooms the play window; nothing is drawn. */
    public static int Scale(float scale, float x, float y, int winIndex) {
        return 1;
    }

    public static synchronized long NETDEV_Android_StartInputVoiceSrv(long userID, int channelID) {
        return users.contains(userID) ? handle(null) : 0;
    }

    public static int NETDEV_Android_StopInputVoiceSrv(long voiceHandle) {
        return voiceHandle != 0 ? 1 : 0;
    }

    /**
     * The voice data and sample format are dropped here; only a nonzero handle is checked.
     */
    public static int NETDEV_InputVoiceData(long voiceHandle, byte[] data, int length, NETDEV_AUDIO_SAMPLE_PARAM_S sampleParam) {
        return voiceHandle != 0 ? 1 : 0;
    }
}
