/*
 * Holds a list of read-only product entries, each three strings: content, icon and name, none
 * settable after loading.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class ProductList {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean {
        private String content;
        private String icon;
        private String name;
        public String getContent() { return content; }
        public String getIcon() { return icon; }
        public String getName() { return name; }
    }
}
