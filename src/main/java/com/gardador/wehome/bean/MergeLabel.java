/*
 * Holds a list of tag entries that, beyond LabelSelect's fields, carry a tagId and a c_family_id;
 * all are read-only except the checked flag.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class MergeLabel {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean {
        private String address;
        private int c_family_id;
        private int iconId;
        private int tagId;
        private String tagName;
        /**
         * Primitive, so it starts false and only setChecked changes it.
         */
        private boolean checked;
        public String getAddress() { return address; }
        public int getC_family_id() { return c_family_id; }
        public int getIconId() { return iconId; }
        public int getTagId() { return tagId; }
        public String getTagName() { return tagName; }
        public boolean isChecked() { return checked; }
        public void setChecked(boolean checked) { this.checked = checked; }
    }
}
