// Stand-in for the Feibee ZigBee gateway SDK (com.fbee.zllctl.DeviceInfo): one sub-device of the gateway, written from this project's callers.
package com.fbee.zllctl;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    byte[] IEEE;
    int UId;
    short deviceId;
    int zoneType;
    String deviceName;
    int deviceState;
    int deviceStatus = 1;
    int sensordata;
    short clusterId;
    short attribID;
    private boolean check;

    public byte[] getIEEE() {
        return IEEE;
    }

    public int getUId() {
        return UId;
    }

    public short getDeviceId() {
        return deviceId;
    }

    public int getZoneType() {
        return zoneType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /** On/off state. */
    public int getDeviceState() {
        return deviceState;
    }

    /** 1 online, 0 offline. */
    public int getDeviceStatus() {
        return deviceStatus;
    }

    public int getSensordata() {
        return sensordata;
    }

    public short getClusterId() {
        return clusterId;
    }

    public short getAttribID() {
        return attribID;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
