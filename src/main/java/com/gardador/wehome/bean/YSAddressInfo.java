/*
 * Holds one address as read-only text, split into community name, build number, unit number, room
 * number and a free-text address.
 */
package com.gardador.wehome.bean;

public class YSAddressInfo {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean {
        private String address;
        private String buildNo;
        private String communityName;
        private String roomNumber;
        private String unitNumber;
        public String getAddress() { return address; }
        public String getBuildNo() { return buildNo; }
        public String getCommunityName() { return communityName; }
        public String getRoomNumber() { return roomNumber; }
        public String getUnitNumber() { return unitNumber; }
    }
}
