/*
 * Parses a "data" list of contacts, each with an id, a name and a phone number.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class ContactList {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean {
        private int id;
        private String name;
        private String tel;
        /**
         * edit has a setter, so a screen can flip it per contact; it starts false when the reply
         * has no edit key.
         */
        private boolean edit;
        public int getId() { return id; }
        public String getName() { return name; }
        public String getTel() { return tel; }
        public boolean isEdit() { return edit; }
        public void setEdit(boolean edit) { this.edit = edit; }
    }
}
