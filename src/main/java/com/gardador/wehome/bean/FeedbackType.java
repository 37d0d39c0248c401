/*
 * Holds a list of id-and-name entries, each with a checked flag that, unlike id and name, has a
 * setter and can be toggled after loading.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class FeedbackType {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean {
        private int id;
        private String name;
        private boolean checked;
        public int getId() { return id; }
        public String getName() { return name; }
        public boolean isChecked() { return checked; }
        public void setChecked(boolean checked) { this.checked = checked; }
    }
}
