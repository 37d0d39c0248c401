/*
 * Read-only pair of devid and name; no code here assigns either field.
 */
package com.gardador.wehome.bean;

public class EventUniview {
    private String devid;
    private String name;
    public String getDevid() { return devid; }
    public String getName() { return name; }
}
