/*
 * Renders set-up QR bitmaps through ICVSSClient, reads them back with ZXing and checks the encoded
 * text. It switches the JVM default time zone, which the zone prefix is taken from.
 */
package com.brivaro.icvss.core.impl;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Wi-Fi set-up QR code a cat-eye scans: encry;ssi;tzone;server_id, a zone prefix on channel 9 only. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {
    /**
     * Kept so restoreZone can undo the JVM-wide setDefault calls after each test.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final ICVSSClient client = new ICVSSClient();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Copies the bitmap's ARGB pixels into ZXing's luminance source and returns the decoded text.
     */
    private static String decode(Bitmap b) throws Exception {
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
    }

    @Test
    public void qrTextHoldsCodeSsidPasswordKeyAndZoneOnlyOnChannel9() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // as BrivaroGuideActivity calls it: (ssid, wifi password, app key, user code, 5, size)
        Bitmap app = client.createQrCode("家-wifi", "pw 123", "KEY", "code7", 5, 210);
        assertEquals(210, app.getWidth());
        // Channel 5 adds no zone prefix; the fields follow as user code, SSID, Wi-Fi password,
        // key.
        assertEquals("code7;家-wifi;pw 123;KEY", decode(app));
        // Shanghai is eight hours east of UTC, written as minutes with the sign flipped: -480.
        assertEquals("-480;code7;家-wifi;pw 123;KEY", decode(client.createQrCode("家-wifi", "pw 123", "KEY", "code7", 9, 210)));
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // New York's standard offset of five hours west gives +300, an expectation that holds
        // whatever the date.
        assertEquals("+300;c;s;p;k", decode(client.createQrCode("s", "p", "k", "c", 9, 120)));
    }
}
