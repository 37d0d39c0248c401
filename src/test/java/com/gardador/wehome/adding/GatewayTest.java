package com.gardador.wehome.adding;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.gardador.wehome.application.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A gateway found on the LAN, a wired gateway by QR, a Wi-Fi gateway by QR and the length-encoded broadcast. */
public class GatewayTest extends AddCase {
    /**
     * Closed in deviceOff; the closed socket makes receive throw, which ends the device thread.
     */
    private DatagramSocket device;

    @After
    public void deviceOff() {
        System.clearProperty("wehome.lan.broadcast");
        if (device != null) {
            device.close();
        }
    }

    /** A device on loopback: the datagrams it hears go to the handler, which may answer the sender. */
    private void device(int port, final Answer answer) throws Exception {
        holdLanPorts();
        // Sets the property to the loopback address, where the device socket listens; deviceOff
        // clears it.
        System.setProperty("wehome.lan.broadcast", "127.0.0.1");
        device = loopback(port);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Loops until receive or send throws. An assertion failing inside the handler
                    // is an Error, not an Exception, so it also ends the thread, and the test then
                    // fails by timing out on its latch.
                    while (true) {
                        DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
                        device.receive(packet);
                        // Each reply goes back as its own datagram to the sender's address; an
                        // empty list sends nothing.
                        for (String reply : answer.heard(packet)) {
                            byte[] bytes = reply.getBytes();
                            device.send(new DatagramPacket(bytes, bytes.length, packet.getSocketAddress()));
                        }
                    }
                } catch (Exception closed) {
                    // the test is over
                }
            }
        }).start();
    }

    /**
     * A device's socket on loopback. The app keeps the socket it waited on for the mattress
     * (bound to the port on every address, reusable) open, so devices share the port.
     */
    static DatagramSocket loopback(int port) throws Exception {
        // Created unbound so SO_REUSEADDR can be set before bind, which is the only point where it
        // takes effect.
        DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress("127.0.0.1", port));
        return socket;
    }

    interface Answer {
        List<String> heard(DatagramPacket packet) throws Exception;
    }

    private WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    private JSONObject gatewayOnServer(int index) throws Exception {
        // Reads the home's pdevss array, so it throws if the home has no gateway yet.
        return home.getJSONArray("pdevss").getJSONObject(index);
    }

    @Test
    public void lanSearchFindsGatewaysAndTheChosenOneIsBound() throws Exception {
        final List<String> heard = new CopyOnWriteArrayList<>();
        // Answers every datagram with two gateway MACs and one message without a MAC.
        device(7149, new Answer() {
            public List<String> heard(DatagramPacket packet) {
                heard.add(new String(packet.getData(), 0, packet.getLength()));
                List<String> replies = new ArrayList<>();
                replies.add("{\"MAC\":\"A1B2C3D4E5F6\"}");
                replies.add("{\"MAC\":\"A1B2C3D4E5F7\"}");
                replies.add("{\"CMD\":\"busy\"}");
                return replies;
            }
        });
        catalogue();
        shadowOf(wifi()).setDhcpInfo(new DhcpInfo());
        tap("叮咚网关");
        click("开始添加");
        // Picks the second MAC, so the test can check that only the chosen gateway is bound.
        click("A1B2C3D4E5F7");
        untilToast("网关添加成功");

        // The first datagram heard must be the search command.
        JSONObject search = new JSONObject(heard.get(0));
        assertEquals("search", search.getString("CMD"));
        assertEquals(1000, search.getInt("FID"));
        assertEquals(10001, search.getInt("PID"));
        assertEquals(1, home.getJSONArray("pdevss").length());
        assertEquals("A1B2C3D4E5F7", gatewayOnServer(0).getString("devicemac"));
        assertEquals("A1B2C3D4E5F7", MyApplication.pdevsList.get(0).getDevicemac());
        assertEquals(gatewayOnServer(0).getInt("id"), MyApplication.pdevsList.get(0).getId());
    }

    @Test
    public void wiredGatewaysAreBoundByTheirQrOnce() throws Exception {
        catalogue();
        tap("有线网关");
        click("确定");
        // Judging by the asserts below, the QR text is "FHA" + mac + "GT" + bindid + "pass" + pwd.
        scan("FHA001122334455GT12345678pass8888");
        untilToast("网关添加成功");
        tap("有线网关");
        click("确定");
        scan("FHA001122334466GT12345679pass9999");
        until(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return MyApplication.pdevsList.size() == 2;
            }
        });
        // the same gateway scanned again stays one gateway of the home
        tap("有线网关");
        click("确定");
        scan("FHA001122334455GT12345678pass8888");
        // The app's list grows to 3 for the repeated scan, while the server's pdevss stays at 2.
        until(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return MyApplication.pdevsList.size() == 3;
            }
        });
        assertEquals(2, home.getJSONArray("pdevss").length());
        assertEquals("12345678", gatewayOnServer(0).getString("bindid"));
        assertEquals("8888", gatewayOnServer(0).getString("pwd"));
        assertEquals("001122334455", gatewayOnServer(0).getString("devicemac"));
        // The second gateway takes its name from the product tapped.
        assertEquals("有线网关", MyApplication.pdevsList.get(1).getSname());
        assertEquals("001122334466", MyApplication.pdevsList.get(1).getDevicemac());
    }

    @Test
    public void wifiGatewayGetsTheHomeWifiByPacketLengthsAndIsCompletedOnItsReply() throws Exception {
        wifiGatewayGetsTheHomeWifi("Home");
    }

    /** A home Wi-Fi named in Chinese goes out as its UTF-8 bytes, so the gateway still gets it. */
    @Test
    public void wifiGatewayGetsAHomeWifiWithAChineseName() throws Exception {
        wifiGatewayGetsTheHomeWifi("我家");
    }

    private void wifiGatewayGetsTheHomeWifi(String ssid) throws Exception {
        // Records every datagram's length, because the payload bytes are all zero and carry
        // nothing.
        final List<Integer> lengths = new CopyOnWriteArrayList<>();
        final CountDownLatch replied = new CountDownLatch(1);
        final String[] decoded = new String[3];
        device(10000, new Answer() {
            public List<String> heard(DatagramPacket packet) throws Exception {
                lengths.add(packet.getLength());
                for (byte b : packet.getData()) {
                    assertEquals(0, b);
                }
                List<String> replies = new ArrayList<>();
                // Rounds are located by the first length of 0x40.
                int start = lengths.indexOf(0x40);
                // a round: header (20 times 4 nibbles before it), length field, then [crc, seq, bytes...] chunks
                if (decoded[0] == null && start > 0 && lengths.size() > start + 30) {
                    List<Integer> h = lengths.subList(start - 4, start);
                    // The total comes from the low nibbles of the first two header lengths, with a
                    // low nibble of 8 in the first read as 0. For "pw12" and "Home" the total is 4
                    // + 1 + 4 = 9, so h1 has low nibble 9.
                    int total = ((h.get(0) & 0xf) == 8 ? 0 : h.get(0) & 0xf) << 4 | h.get(1) & 0xf;
                    // The password length comes from the low nibbles of the lengths at start and
                    // start + 1; "pw12" gives 0 and 4.
                    int pwdLength = (lengths.get(start) & 0xf) << 4 | lengths.get(start + 1) & 0xf;
                    ByteArrayOutputStream all = new ByteArrayOutputStream();
                    for (int i = start + 4; all.size() < total; i++) {
                        // Only lengths of 0x100 or more carry data, in their low byte; the others
                        // are skipped.
                        if (lengths.get(i) >= 0x100) {
                            all.write(lengths.get(i) & 0xff);
                        }
                    }
                    // The bytes hold the password, one more byte, then the SSID, so the SSID
                    // begins at pwdLength + 1.
                    decoded[0] = new String(all.toByteArray(), pwdLength + 1, total - pwdLength - 1, UTF_8);
                    decoded[1] = new String(all.toByteArray(), 0, pwdLength, UTF_8);
                    decoded[2] = ((h.get(2) & 0xf) << 4 | h.get(3) & 0xf) + "";
                    // Answers only once, because decoded[0] is set; the countDown releases the
                    // wait in the test thread.
                    replies.add("status:ok:66778899AABB");
                    replied.countDown();
                }
                return replies;
            }
        });
        catalogue();
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID(ssid);
        shadowOf(wifi()).setConnectionInfo(wifiInfo);
        tap("WiFi网关");
        click("确定");
        scan("FHA66778899AABBGT87654321pass4321");
        // The Wi-Fi dialog shows the current SSID. Confirming it with an empty password gives the
        // toast, and only then is a password typed.
        click(dialog(ssid), "确定");
        untilToast("密码不能为空");
        type("pw12");
        assertTrue(replied.await(30, TimeUnit.SECONDS));
        assertEquals(ssid, decoded[0]);
        assertEquals("pw12", decoded[1]);
        // The header's last two nibbles must equal crc8 of the SSID's UTF-8 bytes.
        assertEquals(crc8(ssid.getBytes(UTF_8)) + "", decoded[2]);
        // the app sends all rounds (5 x 15, 4 ms apart) before it reads the reply
        for (int heard = -1; heard != lengths.size(); Thread.sleep(500)) {
            heard = lengths.size();
        }
        int all = ("pw12" + ssid).getBytes(UTF_8).length + 1; // password, seed, SSID in chunks of 4
        // For "Home", all = 9 and there are 3 chunks, so a round is 200 + 80 + 15 × (4 + 6 + 9) =
        // 565 and five rounds give 2825. For "我家", all = 11, giving 5 × 595 = 2975.
        assertEquals(5 * (200 + 20 * 4 + 15 * (4 + 2 * ((all + 3) / 4) + all)), lengths.size());
        untilToast("网关添加成功");
        assertEquals(1, home.getJSONArray("pdevss").length());
        // The bindid comes from the scanned QR and the MAC from the device's reply.
        assertEquals("87654321", gatewayOnServer(0).getString("bindid"));
        assertEquals("66778899AABB", gatewayOnServer(0).getString("devicemac"));
    }
}
