/*
 * Parses a "data" list of banners. Each has a name, a picture, a link URL and several integer
 * fields (jumpType, seat, type, universalId) that the code here reads but does not interpret; all
 * are read-only once parsed.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class BannerList {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean {
        private int jumpType;
        private String linkUrl;
        private String name;
        private String picture;
        private int seat;
        private int type;
        private int universalId;
        public int getJumpType() { return jumpType; }
        public String getLinkUrl() { return linkUrl; }
        public String getName() { return name; }
        public String getPicture() { return picture; }
        public int getSeat() { return seat; }
        public int getType() { return type; }
        public int getUniversalId() { return universalId; }
    }
}
