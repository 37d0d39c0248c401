/*
 * Holds a list of data records, each with an address, id, name, level type, power state and nested
 * ServiceBean, PdevssBean list and TotalNumBean objects. Name and pdevss have setters so a caller
 * can rename an entry or swap its pdevss list after loading; the other fields are read-only.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;
import java.util.List;

public class InitBean {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean implements Serializable {
        private String address;
        private long establish;
        private int id;
        private String levelType;
        private String name;
        private List<PdevssBean> pdevss;
        private int powerState;
        private ServiceBean service;
        private TotalNumBean totalNum;
        public String getAddress() { return address; }
        public long getEstablish() { return establish; }
        public int getId() { return id; }
        public String getLevelType() { return levelType; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public List<PdevssBean> getPdevss() { return pdevss; }
        public void setPdevss(List<PdevssBean> pdevss) { this.pdevss = pdevss; }
        public int getPowerState() { return powerState; }
        public ServiceBean getService() { return service; }
        public TotalNumBean getTotalNum() { return totalNum; }
        /**
         * Serializable like its parent so the count object can travel inside a serialized
         * DataBean; both counts are plain ints.
         */
        public static class TotalNumBean implements Serializable {
            private int personsorNum;
            private int tagNum;
            public int getPersonsorNum() { return personsorNum; }
            public int getTagNum() { return tagNum; }
        }
    }
}
