/*
 * Holds a list of tag entries, each Serializable and read-only apart from the checked flag, which
 * can be toggled through its setter.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;
import java.util.List;

public class LabelSelect {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean implements Serializable {
        private String address;
        private int iconId;
        private String tagName;
        /**
         * Being a primitive boolean, checked is false until set, even for a record that was just
         * loaded.
         */
        private boolean checked;
        public String getAddress() { return address; }
        public int getIconId() { return iconId; }
        public String getTagName() { return tagName; }
        public boolean isChecked() { return checked; }
        public void setChecked(boolean checked) { this.checked = checked; }
    }
}
