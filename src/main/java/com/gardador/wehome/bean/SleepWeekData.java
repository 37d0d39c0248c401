/*
 * Carries per-day br and hr figures with their dates, nested as data.attr.attr, with every value
 * kept as text.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class SleepWeekData {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean {
        private AttrBeanX attr;
        public AttrBeanX getAttr() { return attr; }
        public static class AttrBeanX {
            private AttrBean attr;
            public AttrBean getAttr() { return attr; }
            public static class AttrBean {
                /**
                 * br, date and hr are lists of String, so charting them needs parsing, and
                 * Integer.parseInt throws NumberFormatException on a blank entry; entries pair by
                 * index only when all three lists have the same size.
                 */
                private List<String> br;
                private List<String> date;
                private List<String> hr;
                public List<String> getBr() { return br; }
                public List<String> getDate() { return date; }
                public List<String> getHr() { return hr; }
            }
        }
    }
}
