/*
 * Opens two adding screens directly by intent and checks what they produce. The cat-eye guide
 * draws a QR from the account code, Wi-Fi name and password. It adds the device once event-bus
 * scan and add responses arrive. The UDP screen broadcasts its Wi-Fi settings as packet lengths to
 * loopback, which the test reads back and decodes.
 */
package com.gardador.wehome.adding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.BrivaroGuideActivity;
import com.gardador.wehome.activity.UdpConnectActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.AccountInfo;
import com.gardador.wehome.bean.brivaro.AddResp;
import com.gardador.wehome.bean.brivaro.ScanResp;
import com.gardador.wehome.utils.AppDataUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/** The adding screens nothing starts, started by their intent. */
public class OrphanScreenTest extends AddCase {

    @After
    public void settingOff() {
        // Clears the broadcast address set by the UDP test so it does not carry over into later
        // tests.
        System.clearProperty("wehome.lan.broadcast");
    }

    @Test
    public void brivaroGuideShowsTheAccountsQrAndAddsTheCatEyeTheCloudConfirms() throws Exception {
        catalogueOnline();
        // The guide relies on the cat-eye client, so the test waits until
        // MyApplication.brivaroClient has been set before opening it.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return MyApplication.brivaroClient != null;
            }
        });
        // what the Me tab keeps of the account
        MyApplication.accountInfo = MyApplication.helper.fromJson("{data:{homeId:" + home.getInt("id")
                + ",createTime:1500000000000,tel:'" + owner.tel + "'}}", AccountInfo.class);
        BrivaroGuideActivity guide = open(BrivaroGuideActivity.class, new Intent().putExtra("ssid", "Home")
                .putExtra("vendorId", 4).putExtra("productId", 6));
        ((EditText) guide.findViewById(R.id.edt_wifi_pwd)).setText("eyepass");
        // Runs pending main-looper work after the password is typed and before the QR is
        // requested.
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.tv_qr).performClick();
        Bitmap qr = ((BitmapDrawable) ((ImageView) guide.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The bitmap's ARGB pixels go through ZXing's luminance source and hybrid binarizer; the
        // decoded text must be the account code, SSID, password and app key joined by semicolons.
        assertEquals(AppDataUtils.buildAccountCode(MyApplication.accountInfo) + ";Home;eyepass;YOUR_APP_KEY", new MultiFormatReader()
                .decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
        assertEquals(true, guide.findViewById(R.id.ll_qr).isShown());

        // A scan response, then an add response, both with code 4000, play the cloud confirming;
        // the add response's bdyname becomes the sensor's sn.
        EventBus.getDefault().post(MyApplication.gson.fromJson("{code:4000,reqid:'R3'}", ScanResp.class));
        EventBus.getDefault().post(MyApplication.gson.fromJson("{code:4000,bdyname:'EYE0003',onlines:[{bid:'B3'}]}", AddResp.class));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return sensors().size() == 1;
            }
        });
        JSONObject eye = sensors().get(0);
        assertEquals("EYE0003", eye.getString("sn"));
        // The productId 6 passed in the intent ends up as the sensor's product id.
        assertEquals(6, eye.getInt("p_sensorsproductlist_id"));
    }

    @Test
    public void udpConnectSendsItsPlaceholderWifiAsPacketLengths() throws Exception {
        holdLanPorts();
        System.setProperty("wehome.lan.broadcast", "127.0.0.1");
        final List<Integer> lengths = new ArrayList<>();
        // The socket from GatewayTest.loopback(10000) receives every packet the screen sends.
        try (DatagramSocket device = GatewayTest.loopback(10000)) {
            UdpConnectActivity screen = open(UdpConnectActivity.class, new Intent());
            screen.findViewById(R.id.btn).performClick();
            // Receiving stops at the first 1-second gap, which the screen leaves only after its
            // last round.
            device.setSoTimeout(1000);
            try {
                while (true) {
                    DatagramPacket packet = new DatagramPacket(new byte[1500], 1500);
                    device.receive(packet);
                    lengths.add(packet.getLength());
                }
            } catch (java.net.SocketTimeoutException sent) {
                // the screen has sent all its rounds
            }
            // the device's status reply ends the screen's wait on port 9090
            byte[] status = "status:0".getBytes();
            device.send(new DatagramPacket(status, status.length, InetAddress.getByName("127.0.0.1"), 9090));
        }
        // length field of the password, then its bytes (0x100 | byte) up to the separator
        int start = lengths.indexOf(0x40 | "YOUR_WIFI_PASSWORD".length() >> 4);
        // The search looks for the first length equal to 0x41, because the shift binds tighter
        // than the OR: 0x40 | (18 >> 4) = 0x40 | 1.
        StringBuilder all = new StringBuilder();
        // From four entries past that field, only lengths of 0x100 or more carry a byte, in their
        // low 8 bits; 33 chars cover the 18-char password, one separator and the 14-char SSID.
        for (int i = start + 4; all.length() < 33; i++) {
            if (lengths.get(i) >= 0x100) {
                all.append((char) (lengths.get(i) & 0xff));
            }
        }
        assertEquals("YOUR_WIFI_PASSWORD", all.substring(0, 18));
        assertEquals("YOUR_WIFI_SSID", all.substring(19));
        // The expected total is 5 × (200 + 80 + 15 × 55) = 5 × 1105 = 5525 packets.
        assertEquals(5 * (200 + 80 + 15 * (4 + 8 * 6 + 3)), lengths.size());
    }
}
