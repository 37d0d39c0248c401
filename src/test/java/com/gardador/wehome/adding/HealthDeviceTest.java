package com.gardador.wehome.adding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.view.ViewPager;

import com.gardador.wehome.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/** A sleep mattress (length-encoded broadcast) and a sleep guard through its own access point (TCP). */
public class HealthDeviceTest extends AddCase {
    private final List<AutoCloseable> devices = new ArrayList<>();

    @After
    public void devicesOff() throws Exception {
        System.clearProperty("wehome.lan.broadcast");
        System.clearProperty("wehome.lan.ap");
        for (AutoCloseable device : devices) {
            device.close();
        }
    }

    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The catalogue on its health tab, with the phone on the home Wi-Fi "Home". */
    private void healthTab() throws Exception {
        catalogue();
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("Home");
        shadowOf(wifiInfo).setNetworkId(7);
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        ((ViewPager) list.findViewById(R.id.viewpager)).setCurrentItem(1);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return tab(1).getView() != null && tab(1).getUserVisibleHint();
            }
        });
    }

    @Test
    public void mattressGetsTheWifiByPacketLengthsAndIsAddedWhenItAnswers() throws Exception {
        holdLanPorts();
        System.setProperty("wehome.lan.broadcast", "127.0.0.1");
        final DatagramSocket mattress = new DatagramSocket(12476, InetAddress.getByName("127.0.0.1"));
        devices.add(mattress);
        final List<Integer> lengths = new ArrayList<>();
        final String[] decoded = new String[3];
        final CountDownLatch answered = new CountDownLatch(1);
        new Thread(new Runnable() {
            public void run() {
                try {
                    while (answered.getCount() > 0) {
                        DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
                        mattress.receive(packet);
                        lengths.add(packet.getLength());
                        // preamble 1-4 x 40, header 1 (0x0-0x3 | nibble) x 20, header 2 (0x4-0x7 | nibble) x 20, then the info field
                        int h = lengths.indexOf(0x40);
                        if (h > 0 && lengths.size() > h + 80 + 30) {
                            int total = ((lengths.get(h - 4) == 8 ? 0 : lengths.get(h - 4) & 0xf) << 4) | lengths.get(h - 3) & 0xf;
                            int prefix = (lengths.get(h) & 0xf) << 4 | lengths.get(h + 1) & 0xf;
                            byte[] all = new byte[total];
                            for (int i = h + 80, n = 0; n < total; i++) {
                                if (lengths.get(i) >= 0x100) {
                                    all[n++] = (byte) (lengths.get(i) & 0xff);
                                }
                            }
                            decoded[0] = new String(all, 0, prefix);
                            decoded[1] = new String(all, prefix + 1, total - prefix - 1);
                            decoded[2] = ((lengths.get(h - 2) & 0xf) << 4 | lengths.get(h - 1) & 0xf) + "";
                            byte[] hello = "mattress online".getBytes();
                            mattress.send(new DatagramPacket(hello, hello.length, InetAddress.getByName("127.0.0.1"), 10000));
                            answered.countDown();
                        }
                    }
                } catch (Exception closed) {
                    // the test is over
                }
            }
        }).start();
        row("sensors", "{homeid:" + (home.getInt("id") + 100) + ",sn:'MAT-0000',sname:'床垫'}");
        healthTab();
        tap("床垫");
        click("确定");
        scan("MAT-0000");
        untilToast("该设备已经添加");
        click("确定");
        scan("MAT-0001");
        click(dialog("Home"), "确定");
        untilToast("密码不能为空");
        type("p");
        // the sender's 5 ms steps run on the app's clock
        until(new Callable<Boolean>() {
            public Boolean call() {
                return answered.getCount() == 0;
            }
        });
        assertEquals("p", decoded[0]);
        assertEquals("Home", decoded[1]);
        assertEquals(crc8("Home".getBytes()) + "", decoded[2]);
        untilToast("床垫添加成功");
        label("卧室");
        assertEquals("MAT-0001", sensors().get(0).getString("sn"));
        assertEquals("卧室", sensors().get(0).getString("tagName"));
    }

    private static ScanResult network(String ssid, String capabilities) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        return result;
    }

    @Test
    public void sleepGuardGetsTheWifiOverItsAccessPointAndIsAddedBackOnline() throws Exception {
        holdLanPorts();
        System.setProperty("wehome.lan.ap", "127.0.0.1");
        final ServerSocket guard = new ServerSocket(333, 1, InetAddress.getByName("127.0.0.1"));
        devices.add(guard);
        final String[] line = new String[1];
        final CountDownLatch heard = new CountDownLatch(1);
        new Thread(new Runnable() {
            public void run() {
                try (Socket phone = guard.accept()) {
                    line[0] = new BufferedReader(new InputStreamReader(phone.getInputStream())).readLine();
                    heard.countDown();
                } catch (Exception closed) {
                    // the test is over
                }
            }
        }).start();
        healthTab();
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(network("Home", "[WPA2-PSK-CCMP][ESS]"), network("SC300-0001", "[ESS]"),
                network("Neighbour", "[WPA-PSK-TKIP][ESS]"))));
        tap("睡眠卫士");
        click("确定");
        type("SG00000000001");
        untilToast("请校验设备号");
        click("确定");
        type("SG000000000001");
        LocationManager location = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click("开始配置网络");
        untilToast("未打开GPS开关,无法扫描Wifi");
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // with the Wi-Fi off, the scan waits until the Wi-Fi it turns on is up
        wifi.setWifiEnabled(false);
        click("开始配置网络");
        untilToast("Wifi不可用，正在打开Wifi");
        app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE,
                wifi.isWifiEnabled() ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED));
        click("Home");
        type("homepass");

        // the phone joins the device's open access point
        final ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return !shadowOf(connectivity).getNetworkCallbacks().isEmpty();
            }
        });
        shadowOf(connectivity).getNetworkCallbacks().iterator().next().onAvailable(ShadowNetwork.newInstance(9));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return heard.getCount() == 0;
            }
        });
        String body = "SVWWHome\u0001homepass\u00012";
        int sum = 0;
        for (byte b : body.getBytes()) {
            sum += b;
        }
        assertEquals(body + String.format("%04x", sum), line[0]);
        untilToast("设置Wifi成功");

        // back on the home Wi-Fi
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        label("客厅");
        assertEquals("SG000000000001", sensors().get(0).getString("sn"));
        assertEquals("睡眠卫士", sensors().get(0).getString("sname"));
    }
}
