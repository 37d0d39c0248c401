/*
 * Opens the gateway list and one gateway's settings screen directly, and checks every change
 * against the home row the server holds. The list shows each gateway with its count of bound
 * devices. The settings screen sets the alarm sound and volume, and joins the gateway to a Wi-Fi
 * network picked from the phone's scan. Deleting a gateway from the list removes it from the home.
 */
package com.gardador.wehome.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.SeekBar;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.GatewayDetailActivity;
import com.gardador.wehome.activity.MngGateActivity;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.GatewayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The home's gateways and one gateway's settings (screens nothing starts). */
public class GatewayTest extends DeviceCase {

    /**
     * Builds a scan hit with only a name and WPA2 capabilities, so the picker sees a secured
     * network.
     */
    private static ScanResult network(String ssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        return result;
    }

    @Test
    public void gatewaysAreListedSetUpAndUnbound() throws Exception {
        // Adds a second gateway beside the one the home already has. The assertions show that the
        // first one is "GW A" with mac 00AA and that both sensors below count against it, which
        // leaves 0 for this one.
        home.getJSONArray("pdevss").put(new JSONObject("{id:901,sname:'GW B',devicemac:'00BB'}"));
        sensor("{sname:'Door',vendor:2,zonetype:17,status:'0'}", null);
        sensor("{sname:'Water',vendor:2,zonetype:18,status:'0'}", null);
        open(owner);
        MngGateActivity gateways = Robolectric.buildActivity(MngGateActivity.class).setup().get();
        settle();
        RecyclerView rows = list(gateways.getWindow().getDecorView(), R.id.recyclerview);
        assertEquals("GW A", text(rows.getChildAt(0), R.id.tv_name));
        assertEquals("已绑定2个设备", text(rows.getChildAt(0), R.id.tv_num));
        assertEquals("已绑定0个设备", text(rows.getChildAt(1), R.id.tv_num));

        // The detail screen is built from this stored row. Later assertions read this same object,
        // so the server's updates are expected to land on it in place.
        JSONObject row = server.state.table("homes").get(0).getJSONArray("pdevss").getJSONObject(0);
        GatewayList.DataBean gateway = MyApplication.helper.fromJson(row.toString(), GatewayList.DataBean.class);
        GatewayDetailActivity detail = Robolectric.buildActivity(GatewayDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GatewayDetailActivity.class).putExtra("data", gateway)).setup().get();
        assertEquals("mac地址：00AA", text(detail, R.id.tv_mac));
        // The third ring option is stored as alarmvoice "2".
        tap(detail, R.id.ll_ring3);
        SeekBar tip = detail.findViewById(R.id.seek_tip);
        tip.setProgress(60);
        // setProgress alone does not end a drag, so the listener's stop callback is called by
        // hand, and that is when the volume is sent.
        shadowOf(tip).getOnSeekBarChangeListener().onStopTrackingTouch(tip);
        untilToast("设置提示音量成功");
        settle();
        assertEquals("2", row.getString("alarmvoice"));
        assertEquals("60", row.getString("soundlevel"));

        // the gateway joins a Wi-Fi network the phone sees; an empty password is refused first
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(network("Home-5G"), network("Home-2G")));
        tap(detail, R.id.rl_wifi);
        settle();
        RecyclerView ssids = list(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.recyclerview);
        // Picks the second network, Home-2G. The password box starts empty, so the first OK is
        // refused.
        ssids.getChildAt(1).findViewById(R.id.item).performClick();
        tap(ShadowDialog.getLatestDialog(), R.id.my_dialog_ok);
        untilToast("密码不能为空");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_pwd)).setText("wifi-pass");
        tap(ShadowDialog.getLatestDialog(), R.id.my_dialog_ok);
        settle();
        assertEquals("wifi-pass", row.getString("networkPwd"));
        assertEquals(text(detail, R.id.tv_wifi), row.getString("networkName"));

        // Deletes the second row, GW B, from the list screen that is still open behind the detail.
        tap(list(gateways.getWindow().getDecorView(), R.id.recyclerview).getChildAt(1).findViewById(R.id.tv_delete));
        tap(ShadowDialog.getLatestDialog(), R.id.my_dialog_ok);
        settle();
        assertEquals(1, server.state.table("homes").get(0).getJSONArray("pdevss").length());
        assertEquals(1, list(gateways.getWindow().getDecorView(), R.id.recyclerview).getAdapter().getItemCount());
    }
}
