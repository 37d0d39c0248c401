/*
 * Wraps one data object whose only content is a list of SortBean entries.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class Label {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean {
        private List<SortBean> sort;
        public List<SortBean> getSort() { return sort; }
    }
}
