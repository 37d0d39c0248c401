/*
 * Holds a read-only name with an int status.
 */
package com.gardador.wehome.bean.brivaro;

public class MonitorStatus {
    private String name;
    private int status;
    public String getName() { return name; }
    public int getStatus() { return status; }
}
