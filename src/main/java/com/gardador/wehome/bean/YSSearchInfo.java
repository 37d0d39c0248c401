/*
 * Carries one person's search result: name, sex, tel, photo, icCard, personCode, and an address
 * split into community, building, unit, room and detail.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;

public class YSSearchInfo implements Serializable {
    private DataBean data;
    public DataBean getData() { return data; }
    /**
     * DataBean must be Serializable as well, so that a YSSearchInfo can be serialized together
     * with its data; otherwise writing it would throw NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private String address;
        private String addressDetail;
        private String buildingNo;
        private String communityName;
        private String icCard;
        private String name;
        private String personCode;
        private String photo;
        private String roomNumber;
        /**
         * sex is an int code rather than text, and it reads 0 when never filled.
         */
        private int sex;
        private String tel;
        private String unitNumber;
        public String getAddress() { return address; }
        public String getAddressDetail() { return addressDetail; }
        public String getBuildingNo() { return buildingNo; }
        public String getCommunityName() { return communityName; }
        public String getIcCard() { return icCard; }
        public String getName() { return name; }
        public String getPersonCode() { return personCode; }
        public String getPhoto() { return photo; }
        public String getRoomNumber() { return roomNumber; }
        public int getSex() { return sex; }
        public String getTel() { return tel; }
        public String getUnitNumber() { return unitNumber; }
    }
}
