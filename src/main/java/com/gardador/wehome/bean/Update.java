/*
 * Describes an update with a desc text, a url and a force value that is kept as an int rather than
 * a boolean.
 */
package com.gardador.wehome.bean;

public class Update {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean {
        private String desc;
        private int force;
        private String url;
        public String getDesc() { return desc; }
        public int getForce() { return force; }
        public String getUrl() { return url; }
    }
}
