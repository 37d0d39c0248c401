/*
 * Holds the onlines list, where each entry has a bid, an nid, a uid and an int status.
 */
package com.gardador.wehome.bean.brivaro;

import java.io.Serializable;
import java.util.List;

public class BrivaroDevList {
    private List<OnlinesBean> onlines;
    public List<OnlinesBean> getOnlines() { return onlines; }
    /**
     * Only the entry class is Serializable, so a single entry can be serialized on its own, while
     * BrivaroDevList itself cannot.
     */
    public static class OnlinesBean implements Serializable {
        private String bid;
        private String nid;
        private int status;
        private String uid;
        public String getBid() { return bid; }
        public String getNid() { return nid; }
        public int getStatus() { return status; }
        public String getUid() { return uid; }
    }
}
