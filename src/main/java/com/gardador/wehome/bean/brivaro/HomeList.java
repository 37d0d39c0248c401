/*
 * Lists homes, each with an int homeId, a homeName, an ownerName and an address.
 */
package com.gardador.wehome.bean.brivaro;

import java.io.Serializable;
import java.util.List;

public class HomeList {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    /**
     * Entries are Serializable but HomeList is not, so one DataBean can be passed through
     * serialization by itself while the list wrapper cannot.
     */
    public static class DataBean implements Serializable {
        private String address;
        private int homeId;
        private String homeName;
        private String ownerName;
        public String getAddress() { return address; }
        public int getHomeId() { return homeId; }
        public String getHomeName() { return homeName; }
        public String getOwnerName() { return ownerName; }
    }
}
