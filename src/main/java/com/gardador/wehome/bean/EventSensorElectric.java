/*
 * Carries one DeviceInfo set at construction; with no setter, the reference stays fixed
 * afterwards.
 */
package com.gardador.wehome.bean;

import com.fbee.zllctl.DeviceInfo;

public class EventSensorElectric {
    private DeviceInfo deviceInfo;
    public DeviceInfo getDeviceInfo() { return deviceInfo; }
    public EventSensorElectric(DeviceInfo deviceInfo) { this.deviceInfo = deviceInfo; }
}
