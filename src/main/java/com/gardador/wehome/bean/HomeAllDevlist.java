/*
 * Holds a list of device entries that are read-only except for state, which has a setter so a
 * caller can update it in place.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class HomeAllDevlist {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean {
        private String icon;
        private String name;
        private int sid;
        private String sn;
        /**
         * The only field with a setter; sid and sn cannot be changed through this class.
         */
        private int state;
        private String tagName;
        public String getIcon() { return icon; }
        public String getName() { return name; }
        public int getSid() { return sid; }
        public String getSn() { return sn; }
        public int getState() { return state; }
        public void setState(int state) { this.state = state; }
        public String getTagName() { return tagName; }
    }
}
