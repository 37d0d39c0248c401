/*
 * Adds devices into a home whose gateways are set up first, then checks the server's sensor and
 * label rows. One test pairs a door sensor through the chosen gateway and makes a new label. The
 * other adds a smoke sensor by QR under an existing label, then scans it again.
 */
package com.gardador.wehome.adding;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

/**
 * A sub-device paired into a gateway and a sensor by its QR through the cloud: the gateway
 * reports it on the app WebSocket, then puts it under a label.
 */
public class SubDeviceTest extends AddCase {

    @Test
    public void subDeviceJoinsTheChosenGatewayAndGetsANewLabel() throws Exception {
        gateway("GW A", "00AA");
        gateway("GW B", "00BB");
        catalogueOnline();
        tap("门磁");
        // Choosing 00BB, the second gateway, must tie the sensor to pdevss entry 1, as asserted
        // below.
        click("00BB");
        click("开始匹配");
        click("确定");
        untilToast("请选择一个标签");
        label("客厅");

        JSONObject sensor = sensors().get(0);
        assertEquals(1, sensors().size());
        assertEquals("门磁", sensor.getString("sname"));
        assertEquals(home.getJSONArray("pdevss").getJSONObject(1).getInt("id"), sensor.getInt("p_devs_id"));
        assertEquals("客厅", sensor.getString("tagName"));
        assertEquals(1, server.state.rows("labels", home.getInt("id")).size());
    }

    @Test
    public void sensorByQrJoinsAnExistingLabelAndAgainIsAnOverwrite() throws Exception {
        gateway("GW A", "00AA");
        // The existing label's c_familyroom_id of 500 is the value the sensor's tagId must take.
        row("labels", "{homeid:" + home.getInt("id") + ",c_family_id:" + home.getInt("id") + ",tagName:'卧室',sortvalue:1}")
                .put("c_familyroom_id", 500);
        catalogueOnline();
        tap("烟感");
        click("确定");
        scan("SMOKE-0001");
        label("卧室");
        JSONObject sensor = sensors().get(0);
        assertEquals("SMOKE-0001", sensor.getString("sn"));
        assertEquals(500, sensor.getInt("tagId"));
        assertEquals(1, server.state.rows("labels", home.getInt("id")).size());

        tap("烟感");
        click("确定");
        scan("SMOKE-0001");
        // The repeated scan is not added again, so the sensor count stays at one.
        untilToast("此为覆盖添加操作，请根据指示再操作一次");
        assertEquals(1, sensors().size());
    }
}
