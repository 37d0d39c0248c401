/*
 * Lists entry records, each with a name, a photo, an int reviewState, a tel and a time kept as
 * text.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class YSEnterHistoryList {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean {
        private String name;
        private String photo;
        private int reviewState;
        private String tel;
        private String time;
        public String getName() { return name; }
        public String getPhoto() { return photo; }
        public int getReviewState() { return reviewState; }
        public String getTel() { return tel; }
        public String getTime() { return time; }
    }
}
