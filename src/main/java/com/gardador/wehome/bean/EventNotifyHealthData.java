/*
 * Built once through its constructor; only time can be read back, since event_type has no getter.
 */
package com.gardador.wehome.bean;

public class EventNotifyHealthData {
    private String event_type;
    private long time;
    public long getTime() { return time; }
    public EventNotifyHealthData(String event_type, long time) { this.event_type = event_type; this.time = time; }
}
