/*
 * Drives cat-eye pairing end to end against the server. catalogueWithCatEyeClient brings the app
 * online, waits for the cat-eye client and gives the phone two Wi-Fi scan results. showQr walks
 * the catalogue to the QR dialog and checks the decoded QR text. catEyeJoins then acts as the
 * device by calling the server's join endpoint with that text and a serial. The tests wait for the
 * app's toast, then check the server tables for the bound device, the app's answer and the new
 * sensor.
 */
package com.gardador.wehome.adding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.utils.AppDataUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * A cat-eye added by the QR shown on the phone: the cat-eye reads the QR and asks its cloud to join,
 * the cloud asks the app (on_addbdy_req), the app lets it in, the cloud binds it (on_addbdy_result),
 * then the home gets the device and its label.
 */
public class CatEyeAddTest extends AddCase {

    /** The catalogue online with the cat-eye client logged in, and the phone seeing two Wi-Fi networks. */
    private void catalogueWithCatEyeClient() throws Exception {
        catalogueOnline();
        // The cat-eye client must be logged in before the QR flow starts.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return MyApplication.brivaroClient != null;
            }
        });
        // Two WPA2 networks, so the Wi-Fi picker lists "Home" and "Office".
        ArrayList<ScanResult> networks = new ArrayList<>();
        for (String ssid : new String[]{"Home", "Office"}) {
            ScanResult network = new ScanResult();
            network.SSID = ssid;
            network.capabilities = "[WPA2-PSK-CCMP][ESS]";
            networks.add(network);
        }
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setScanResults(networks);
    }

    /** The text of the QR code shown in the dialog, as the cat-eye's camera reads it. */
    private static String qr(View view) throws Exception {
        // Searches depth-first and decodes the first ImageView holding a BitmapDrawable with
        // ZXing. decode throws if that bitmap holds no code, rather than searching further.
        // Returns null when no such ImageView exists.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            // getPixels fills ARGB ints row by row, which is the layout RGBLuminanceSource takes.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = qr(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /** The user picks the home Wi-Fi and types its password; the phone shows the QR with the pairing guide. */
    private Dialog showQr() throws Exception {
        tap("猫眼");
        click("Home");
        type("eyepass");
        Dialog qr = dialog("猫眼的配对说明");
        // The QR text is four fields joined by ';': the init code, the chosen SSID, the typed
        // password and the app key.
        assertEquals(AppDataUtils.buildInitCode(MyApplication.initData) + ";Home;eyepass;YOUR_BRIVARO_APP_KEY",
                qr(qr.getWindow().getDecorView()));
        // The dialog is returned after confirming, because catEyeJoins still reads the QR bitmap
        // from its decor view.
        click(qr, "确定");
        return qr;
    }

    /** The cat-eye reads the QR on the phone and asks its cloud to join the home the QR names. */
    private void catEyeJoins(Dialog qr, String serial) throws Exception {
        // Builds the join URL from the wehome.server system property, with the QR text as qr and
        // the serial as nid.
        HttpUrl join = HttpUrl.get(System.getProperty("wehome.server")).newBuilder().addPathSegments("brivaro/icvss/device/join")
                .addQueryParameter("qr", qr(qr.getWindow().getDecorView())).addQueryParameter("nid", serial).build();
        // Only the HTTP status is checked here; the app's handling follows afterwards, which is
        // why the tests wait on toasts.
        assertEquals(200, new OkHttpClient().newCall(new Request.Builder().url(join).build()).execute().code());
    }

    /**
     * Iterates over a copy of the table. Returns whether allow is 1 in the first message with the
     * given method and reqid, and false when no message matches.
     */
    private boolean cloudGot(String method, String reqid) throws Exception {
        for (JSONObject message : new ArrayList<>(server.state.table("icvss_received"))) {
            if (method.equals(message.optString("method")) && reqid.equals(message.optString("reqid"))) {
                return message.getInt("allow") == 1;
            }
        }
        return false;
    }

    @Test
    public void catEyeScansThePhonesQrAndIsAddedOnceTheCloudConfirms() throws Exception {
        catalogueWithCatEyeClient();
        catEyeJoins(showQr(), "EYE0001");
        untilToast("猫眼添加成功");
        label("客厅");
        // The new sensor's row and the cloud binding are read only after the labelling toast
        // confirms the add.
        JSONObject eye = sensors().get(0);
        JSONObject bound = server.state.table("icvss_devices").get(0);
        // The binding's user is the same init code that the QR carried.
        assertEquals(AppDataUtils.buildInitCode(MyApplication.initData), bound.getString("user"));
        assertEquals("EYE0001", eye.getString("sn"));
        assertEquals(bound.getString("bid"), eye.getJSONObject("exData").getString("bid"));
        assertEquals("客厅", eye.getString("tagName"));
    }

    @Test
    public void aCatEyeBoundToAnotherAccountIsNotLetIn() throws Exception {
        catalogueWithCatEyeClient();
        // EYE0002 is already bound to another user before the app shows its QR.
        row("icvss_devices", "{user:'someone',nid:'EYE0002',bid:'B2',uid:'U2',status:1}");
        Dialog qr = showQr();
        catEyeJoins(qr, "EYE0002");
        untilToast("此猫眼已经添加");
        assertFalse(qr.isShowing());
        // The reqid of the join is looked up, and no on_addbdy_resp with allow 1 may have been
        // sent for it.
        assertFalse(cloudGot("on_addbdy_resp", server.state.table("icvss_joins").get(0).getString("reqid")));
        assertEquals(0, sensors().size());
    }
}
