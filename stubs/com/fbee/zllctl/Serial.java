// Stand-in for the Feibee ZigBee gateway SDK (com.fbee.zllctl.Serial): a gateway held in memory that answers by the SDK's broadcast "com.feibi.callback" (extra "Type"). Written from this project's callers.
package com.fbee.zllctl;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class Serial {
    private static final String ACTION = "com.feibi.callback";
    /** ZigBee IAS zone device and its contact-switch zone type, as a joining door sensor reports them. */
    private static final short IAS_ZONE = 0x0402;
    private static final int CONTACT_SWITCH = 0x0015;

    private final Context context;
    private final List<DeviceInfo> devices = new ArrayList<>();
    private final Random random = new Random();
    private boolean connected;
    private int nextUId = 1;

    public Serial(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Returns 1 when connected, -1 without a gateway id or password. */
    public int connectRemoteZll(String uuid, String password) {
        // Nothing is contacted: a non-empty id and password alone count as connected, unlike the
        // SDK, which must reach the gateway.
        connected = uuid != null && !uuid.isEmpty() && password != null && !password.isEmpty();
        return connected ? 1 : -1;
    }

    public void getGateWayInfo() {
        if (!connected) return;
        GatewayInfo info = new GatewayInfo();
        info.DevSum = devices.size();
        send("com.feibi.callback.getGateWayInfo", "gatewayInfo", info);
    }

    /** Reports every joined device, one "newDevice" broadcast each. */
    public void getDevices() {
        if (!connected) return;
        for (DeviceInfo device : devices) send("com.feibi.callback.newDevice", "dinfo", device);
    }

    /** Opens the network to joining; the stand-in's gateway has one new sensor join at once. */
    public void permitJoin() {
        if (!connected) return;
        DeviceInfo device = new DeviceInfo();
        device.IEEE = new byte[8];
        random.nextBytes(device.IEEE);
        device.UId = nextUId++;
        device.deviceId = IAS_ZONE;
        device.zoneType = CONTACT_SWITCH;
        device.deviceName = "Sensor" + device.UId;
        devices.add(device);
        send("com.feibi.callback.newDevice", "dinfo", device);
    }

    /** Returns 0 when removed, -1 when the gateway has no such device. */
    public int deleteDevice(DeviceInfo device) {
        DeviceInfo known = find(device);
        return known != null && devices.remove(known) ? 0 : -1;
    }

    /** Returns 0 when renamed, -1 when the gateway has no such device. */
    public int ChangeDeviceName(DeviceInfo device, byte[] name) {
        DeviceInfo known = find(device);
        if (known == null) return -1;
        known.deviceName = new String(name);
        device.deviceName = known.deviceName;
        return 0;
    }

    private DeviceInfo find(DeviceInfo device) {
        if (!connected || device == null) return null;
        for (DeviceInfo known : devices) {
            if (Arrays.equals(known.IEEE, device.IEEE)) return known;
        }
        return null;
    }

    private void send(String type, String key, Serializable value) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        intent.putExtra("Type", type);
        intent.putExtra(key, value);
        context.sendBroadcast(intent);
    }
}
