/*
 * Wraps one id and a single tels string, which callers can replace through setTels.
 */
package com.gardador.wehome.bean;

public class TJCallInfo {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean {
        private int id;
        private String tels;
        public int getId() { return id; }
        public String getTels() { return tels; }
        public void setTels(String tels) { this.tels = tels; }
    }
}
