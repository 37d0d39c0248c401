/*
 * Drives the single SL camera through the app under Robolectric: the live view's play, talk,
 * pan-tilt and volume, checked through the recorded QY session calls, then live-view retries, a
 * late room answer, and Wi-Fi set-up in AP and wired mode. For set-up, a loopback UDP socket plays
 * the camera. A system property points the app at that socket, and a background thread records
 * each packet and answers it. cameraOff clears both properties and closes the socket after every
 * test.
 */
package com.gardador.wehome.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.EditText;

import com.evmevex.audio.AudioPlay;
import com.evmevex.qysdk.QySession;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.SLVideoDetailActivity;
import com.gardador.wehome.activity.SLWifiLineSetActivity;
import com.gardador.wehome.activity.SLWifiSetActivity;
import com.gardador.wehome.activity.SLWifiWayActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The single SL camera's live view with pan and tilt; its network set-up, the camera answering on loopback. */
public class SingleCameraTest extends CameraCase {
    /**
     * The loopback socket standing in for the camera; it is null in tests that never call
     * cameraOnLoopback, which cameraOff checks before closing.
     */
    private DatagramSocket camera;

    /** The camera on the home tab, with the QY session watched. */
    private void camera() throws Exception {
        // The value ties channel QYIPC0001:1 to the device: that channel is what each pan-tilt
        // control call carries. The sn is what the set-up's first packet names as deviceId.
        sensor("{sname:'Cam',vendor:5,zonetype:2,status:'1',sn:'QYIPC0001',value:'QYIPC0001:1'}");
        open();
        watchQy();
    }

    private SLVideoDetailActivity detail() throws Exception {
        camera();
        tile("Cam").performClick();
        return screen(main, SLVideoDetailActivity.class);
    }

    /**
     * A bare touch at (0,0) with zero times is enough here to count as a press or release; the
     * control calls checked below bear this out.
     */
    private static void touch(android.view.View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void theCameraPlaysTalksAndTurns() throws Exception {
        SLVideoDetailActivity detail = detail();
        // Talk is only awaited after the main looper has been moved three seconds on, so work
        // posted with that delay gets to run.
        until(() -> qyCalls("/sdk/v4/preview/view") == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        until(() -> qyCalls("/sdk/v4/preview/talk") == 1);

        touch(detail.findViewById(R.id.iv_top), MotionEvent.ACTION_DOWN);
        touch(detail.findViewById(R.id.iv_top), MotionEvent.ACTION_UP);
        touch(detail.findViewById(R.id.iv_left), MotionEvent.ACTION_DOWN);
        touch(detail.findViewById(R.id.iv_left), MotionEvent.ACTION_CANCEL);
        // Each recorded control call reads as the path, a space, then JSON. The JSON after the
        // first space gives channel and action, so each entry reads like "QYIPC0001:1 6".
        List<String> controls = new ArrayList<>();
        for (String call : qyCalls) {
            if (call.startsWith("/sdk/v4/record/control ")) {
                controls.add(new JSONObject(call.substring(call.indexOf(' ') + 1)).getString("chan_serial") + " "
                        + new JSONObject(call.substring(call.indexOf(' ') + 1)).getInt("action"));
            }
        }
        // A press on top sends action 6 and its release sends 14. A press on left sends 8, and a
        // cancel also sends 14, so a cancel is answered the same as a release.
        assertEquals(Arrays.asList("QYIPC0001:1 6", "QYIPC0001:1 14", "QYIPC0001:1 8", "QYIPC0001:1 14"), controls);

        tap(detail, R.id.iv_volume);
        // The volume tap stores false under sl_volume_have; the default true passed in would show
        // through if nothing had been stored.
        assertFalse(PreferenceUtils.getBoolean2(MyApplication.getInstance(), "sl_volume_have", true));

        // leaving the live view stops its sound
        close(detail);
        assertFalse(AudioPlay.getInstance().isPlay());
    }

    @Test
    public void aLiveViewRefusedTwiceTriesAgainWithOneCallbackForItsPlayers() throws Exception {
        camera();
        // the first two view rooms refuse the player
        final int[] views = {0};
        // The lookbehind matches just after "view/" or the JSON-escaped "view\/" and inserts a 0
        // there. views[0]++ < 2 holds for the first and second answers only, so the third view
        // call gets its body unchanged.
        answers("/sdk/v4/preview/view", body -> views[0]++ < 2 ? body.replaceAll("(?<=view\\\\?/)", "0") : body);
        tile("Cam").performClick();
        SLVideoDetailActivity detail = screen(main, SLVideoDetailActivity.class);
        SurfaceView surface = detail.findViewById(R.id.surface);
        // Two refused rooms give two toasts and a third view call; waiting for both stops the
        // callback count below from being read before the last try.
        until(() -> ShadowToast.shownToastCount() == 2 && qyCalls("/sdk/v4/preview/view") == 3);
        assertEquals("连接房间失败", ShadowToast.getTextOfLatestToast());
        // the view's own and the screen's two: none more for the players of the later tries
        assertEquals(3, shadowOf(surface).getFakeSurfaceHolder().getCallbacks().size());
    }

    @Test
    public void aLiveViewLeftBeforeItsRoomAnswersIgnoresTheAnswer() throws Exception {
        camera();
        // the view room's answer is held until the user has left
        final Runnable[] late = new Runnable[1];
        final QySession session = MyApplication.qySession;
        // A dynamic proxy forwards every call to the real session. For the view call only, the
        // callback in argument 2 is swapped for one that just stores the answer for later.
        MyApplication.qySession = (QySession) Proxy.newProxyInstance(QySession.class.getClassLoader(), new Class<?>[]{QySession.class},
                (proxy, method, args) -> {
                    if ("Call".equals(method.getName()) && "/sdk/v4/preview/view".equals(args[0])) {
                        final QySession.OnSessionCallBack answer = (QySession.OnSessionCallBack) args[2];
                        args[2] = (QySession.OnSessionCallBack) (code, body) -> late[0] = () -> answer.on(code, body);
                    }
                    return method.invoke(session, args);
                });
        tile("Cam").performClick();
        SLVideoDetailActivity detail = screen(main, SLVideoDetailActivity.class);
        // late is set once the session has answered. Closing the screen before running it delivers
        // the answer after the user left, and the test passes if running it throws nothing.
        until(() -> late[0] != null);
        close(detail);
        late[0].run();
    }

    /** The camera where the setting points (AP mode, or its group on the LAN): answers {"ret":0} to each command it gets, after the packets given. */
    private List<String> cameraOnLoopback(String setting, String... before) throws Exception {
        holdLanPorts();
        final List<String> heard = new ArrayList<>();
        camera = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        System.setProperty(setting, "127.0.0.1:" + camera.getLocalPort());
        new Thread(() -> {
            byte[] buffer = new byte[1024];
            try {
                // The loop ends only when receive throws, which happens when cameraOff closes the
                // socket. A packet longer than 1024 bytes is cut to the buffer.
                while (true) {
                    DatagramPacket in = new DatagramPacket(buffer, buffer.length);
                    camera.receive(in);
                    heard.add(new String(in.getData(), 0, in.getLength(), "utf-8"));
                    // For each packet received, the given extra packets go back to the sender
                    // first and the {"ret":0} answer goes last.
                    for (String packet : before) {
                        camera.send(new DatagramPacket(packet.getBytes("utf-8"), packet.getBytes("utf-8").length, in.getSocketAddress()));
                    }
                    byte[] ok = "{\"ret\":0}".getBytes("utf-8");
                    camera.send(new DatagramPacket(ok, ok.length, in.getSocketAddress()));
                }
            } catch (Exception closed) {
                // the test ended
            }
        }).start();
        return heard;
    }

    @After
    public void cameraOff() {
        // Both properties are cleared whichever one the test set, so a later test in the same JVM
        // does not send to a closed port.
        System.clearProperty("wehome.lan.slcamera");
        System.clearProperty("wehome.lan.slgroup");
        if (camera != null) {
            camera.close();
        }
    }

    /**
     * ScanResult's fields are public, so a bare instance with SSID and capabilities set is enough
     * for the shadowed scan list.
     */
    private static ScanResult network(String ssid, String capabilities) {
        ScanResult network = new ScanResult();
        network.SSID = ssid;
        network.capabilities = capabilities;
        return network;
    }

    /** The networks the phone sees, and the set-up screen of the chosen way, from the camera's live view. */
    private <T extends android.app.Activity> T setup(int way, Class<T> screen) throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // One open network and one WPA2-PSK network, in that order. The set-up list keeps that
        // order, so child 0 is Open Cafe and child 1 is HomeWifi.
        shadowOf(wifi).setScanResults(Arrays.asList(network("Open Cafe", "[ESS]"), network("HomeWifi", "[WPA2-PSK-CCMP][ESS]")));
        SLVideoDetailActivity detail = detail();
        tap(detail, R.id.iv_wifi);
        SLWifiWayActivity ways = screen(detail, SLWifiWayActivity.class);
        tap(ways, way);
        T setup = screen(ways, screen);
        // next is tapped twice on the same screen before it is returned; the tests then expect the
        // first packet to reach the camera.
        tap(setup, R.id.tv_next);
        tap(setup, R.id.tv_next);
        return setup;
    }

    @Test
    public void theCameraJoinsTheChosenWifiInApMode() throws Exception {
        final List<String> heard = cameraOnLoopback("wehome.lan.slcamera");
        final SLWifiSetActivity setup = setup(R.id.rl_wifi, SLWifiSetActivity.class);
        // The first packet queries the camera with code 1101 and the device's sn as deviceId.
        until(() -> heard.size() == 1);
        assertEquals(new JSONObject().put("deviceId", "QYIPC0001").put("code", 1101).toString(), heard.get(0));
        RecyclerView networks = setup.findViewById(R.id.recyclerview);
        until(() -> networks.getChildCount() == 2);
        // Row 1 is the WPA2 network, so a password is required. Next without one only shows the
        // toast and sends nothing, which is why heard.get(1) is the join.
        networks.getChildAt(1).performClick();
        tap(setup, R.id.tv_next);
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
        ((EditText) setup.findViewById(R.id.edt_pwd)).setText("wifi-pass");
        tap(setup, R.id.tv_next);
        until(() -> "无线配网成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(setup.isFinishing());
        // The join packet carries code 1102, the SSID, the password as key, and encryptType 2 for
        // the WPA2-PSK capabilities.
        JSONObject join = new JSONObject(heard.get(1));
        assertEquals("1102 HomeWifi wifi-pass 2", join.getInt("code") + " " + join.getString("ssid") + " " + join.getString("key") + " " + join.getInt("encryptType"));
    }

    @Test
    public void aWiredCameraJoinsTheChosenWifiOnTheLan() throws Exception {
        // a status packet on the group, without "ret", comes before each answer and is passed over
        final List<String> heard = cameraOnLoopback("wehome.lan.slgroup", "{\"code\":1101}");
        final SLWifiLineSetActivity setup = setup(R.id.rl_wifi_line, SLWifiLineSetActivity.class);
        until(() -> heard.size() == 1);
        assertEquals(new JSONObject().put("deviceId", "QYIPC0001").put("code", 1101).toString(), heard.get(0));
        RecyclerView networks = setup.findViewById(R.id.recyclerview);
        until(() -> networks.getChildCount() == 2);
        // Row 0 is the open network: next succeeds with no password, and the join packet has
        // encryptType 0 and is checked without a key.
        networks.getChildAt(0).performClick();
        tap(setup, R.id.tv_next);
        until(() -> "无线配网成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(setup.isFinishing());
        JSONObject join = new JSONObject(heard.get(1));
        assertEquals("1102 Open Cafe 0", join.getInt("code") + " " + join.getString("ssid") + " " + join.getInt("encryptType"));
    }
}
