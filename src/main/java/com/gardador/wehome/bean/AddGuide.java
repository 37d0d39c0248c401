/*
 * Parses a reply whose "data" object holds a list of guides, each a content and a describe string,
 * all read-only once parsed.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class AddGuide {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean {
        private List<GuidesBean> guides;
        public List<GuidesBean> getGuides() { return guides; }
        public static class GuidesBean {
            private String content;
            private String describe;
            public String getContent() { return content; }
            public String getDescribe() { return describe; }
        }
    }
}
