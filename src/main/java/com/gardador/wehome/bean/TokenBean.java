/*
 * Pairs an int deviceId with a token string, both set by the caller.
 */
package com.gardador.wehome.bean;

public class TokenBean {
    private int deviceId;
    private String token;
    public int getDeviceId() { return deviceId; }
    public void setDeviceId(int deviceId) { this.deviceId = deviceId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
}
