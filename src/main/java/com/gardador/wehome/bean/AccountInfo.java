/*
 * Holds the account reply. Its "data" object carries the user's name, phone, photo, home and
 * community, a level name, a state code and a service entry. Only photo has a setter, so it alone
 * can be changed once the reply has been read; every other field keeps the value it was parsed
 * with.
 */
package com.gardador.wehome.bean;

public class AccountInfo {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean {
        private String communityName;
        private long createTime;
        private int homeId;
        private String homeName;
        private String levelName;
        private String name;
        private String photo;
        private ServiceBean service;
        private int state;
        private String tel;
        public String getCommunityName() { return communityName; }
        public long getCreateTime() { return createTime; }
        public int getHomeId() { return homeId; }
        public String getHomeName() { return homeName; }
        public String getLevelName() { return levelName; }
        public String getName() { return name; }
        public String getPhoto() { return photo; }
        public void setPhoto(String photo) { this.photo = photo; }
        public ServiceBean getService() { return service; }
        public int getState() { return state; }
        public String getTel() { return tel; }
    }
}
