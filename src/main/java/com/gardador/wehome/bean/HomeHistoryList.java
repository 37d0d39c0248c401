/*
 * Holds a list of read-only records pairing a home with its owner's name and phone number and a
 * reason text; all four are strings and no code here sets them.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class HomeHistoryList {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean {
        private String homeName;
        private String ownerName;
        private String ownerTel;
        private String reason;
        public String getHomeName() { return homeName; }
        public String getOwnerName() { return ownerName; }
        public String getOwnerTel() { return ownerTel; }
        public String getReason() { return reason; }
    }
}
