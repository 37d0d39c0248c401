/*
 * Groups alert entries under a time string; each entry reuses HomeSafeAlarm.DataBean, so changes
 * to that class change these records too.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class HealthDocumentList {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean {
        private List<HomeSafeAlarm.DataBean> alertInfoList;
        private String time;
        public List<HomeSafeAlarm.DataBean> getAlertInfoList() { return alertInfoList; }
        public String getTime() { return time; }
    }
}
