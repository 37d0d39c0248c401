/*
 * Lists family phone entries, each with an id, a phone, a type and a delete flag; phone and type
 * can be edited in place.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class TJCallFamily {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean {
        private int id;
        private String phone;
        /**
         * Starts at -1 rather than Java's default 0, so an entry whose type was never filled can
         * be told apart from a real type 0.
         */
        private int type = -1;
        private boolean delete;
        public int getId() { return id; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public boolean isDelete() { return delete; }
    }
}
