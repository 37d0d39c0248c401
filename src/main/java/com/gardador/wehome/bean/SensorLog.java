/*
 * Holds a list of log entries with an int id, a push string, an int state and a long uptime; only
 * state has a setter, so it can be updated in place.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class SensorLog {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean {
        private int id;
        private String pushstring;
        private int state;
        private long uptime;
        public int getId() { return id; }
        public String getPushstring() { return pushstring; }
        public int getState() { return state; }
        public void setState(int state) { this.state = state; }
        public long getUptime() { return uptime; }
    }
}
