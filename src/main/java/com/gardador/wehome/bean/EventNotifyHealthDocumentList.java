/*
 * Holds a settable event_type and a list of time strings; event_type has no getter, and setTimes
 * keeps the list it is given rather than a copy.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class EventNotifyHealthDocumentList {
    private String event_type;
    private List<String> times;
    public void setEvent_type(String event_type) { this.event_type = event_type; }
    public List<String> getTimes() { return times; }
    public void setTimes(List<String> times) { this.times = times; }
}
