/*
 * Drives ICVSSClient's alarm, ring-record and device-setting calls and compares the JSON each one
 * hands to setUserInfo, in call order, with the expected text.
 */
package com.brivaro.icvss.core.module.alarm;

import static org.junit.Assert.assertEquals;

import com.brivaro.icvss.api.SessionListener;
import com.brivaro.icvss.api.UrlBuilder;
import com.brivaro.icvss.core.impl.ICVSSClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The alarm, ring-record and device-setting requests the app's calls put on the signalling socket. */
@RunWith(RobolectricTestRunner.class)
public class AlarmModuleTest {
    private final List<String> sent = new ArrayList<>();
    /**
     * The overrides record outgoing text instead of sending it and fix the sender id that device
     * settings put in from.
     */
    private final ICVSSClient client = new ICVSSClient() {
        @Override public void setUserInfo(String info) { sent.add(info); }
        @Override public String getUserId() { return "me"; }
    };

    @Before
    public void open() {
        client.open(new UrlBuilder(), new SessionListener() {
            public void onStatus(int status) { }
            public void onMessage(JSONObject o) { }
            public void onErrorCode(int code) { }
        });
    }

    /**
     * Closes the client before reading, then joins the recorded messages one per line.
     */
    private String sentOnClose() {
        client.close();
        return String.join("\n", sent);
    }

    @Test
    public void recordQueriesAndDeletesNameTheDeviceAndIds() {
        client.queryAlarmMessages("b1", 100, 200, 1000);
        client.queryRingRecords("b1", 100, 200, 1000);
        client.deleteAlarmMessages("b1", new String[]{"a1", "a2"}, 0);
        client.deleteRingRecords("b1", new String[]{"f1"}, 0);
        // Queries always send offset 0 and the given limit, with devid last; deletes send delall
        // 0, the device as bid and the ids as aid or fid.
        assertEquals("{\"method\":\"almlist\",\"start\":100,\"end\":200,\"offset\":0,\"limit\":1000,\"devid\":\"b1\"}\n"
                + "{\"method\":\"ringlist\",\"start\":100,\"end\":200,\"offset\":0,\"limit\":1000,\"devid\":\"b1\"}\n"
                + "{\"method\":\"delalm\",\"delall\":0,\"bid\":\"b1\",\"aid\":[\"a1\",\"a2\"]}\n"
                + "{\"method\":\"delring\",\"delall\":0,\"bid\":\"b1\",\"fid\":[\"f1\"]}", sentOnClose());
    }

    @Test
    public void deviceSettingsGoFromUserToDeviceAndNeedAnId() {
        client.updateMsgStatus("d1", 1);
        client.setMode("d1", 0);
        client.setDoorbellRing("d1", 3);
        client.requestPirInfo("d1");
        client.setPirInfo("d1", 1, 2, 3, 4, 5, 6);
        // Wire names differ from the Java ones: updateMsgStatus sends alarm_enable, setMode
        // db_light_enable and disconnect restart_device.
        client.disconnect("d1");
        // An empty device id sends nothing, which is why six lines are expected for seven calls.
        client.updateMsgStatus("", 1);
        String to = "\"from\":\"me\",\"to\":\"d1\"";
        // setPirInfo's six numbers land in order as sense_time, sense_sensitivity, ringtone,
        // volume, capture_num and format.
        assertEquals("{\"method\":\"alarm_enable\"," + to + ",\"enable\":1}\n"
                + "{\"method\":\"db_light_enable\"," + to + ",\"enable\":0}\n"
                + "{\"method\":\"set_doorbell_ring\"," + to + ",\"ringtone\":3}\n"
                + "{\"method\":\"alarm_get\"," + to + "}\n"
                + "{\"method\":\"alarm_set\"," + to + ",\"sense_time\":1,\"sense_sensitivity\":2,\"ringtone\":3,"
                + "\"volume\":4,\"capture_num\":5,\"format\":6}\n"
                + "{\"method\":\"restart_device\"," + to + "}", sentOnClose());
    }
}
