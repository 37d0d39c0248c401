/*
 * Wraps one data object holding latitude and longitude as strings, so callers must parse them
 * before any numeric use.
 */
package com.gardador.wehome.bean;

public class LocationBean {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean {
        private String latitude;
        private String longitude;
        public String getLatitude() { return latitude; }
        public String getLongitude() { return longitude; }
    }
}
