/*
 * Wraps one user record of mobile, propertyId, smid, state and uid; only mobile has a setter.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;

public class User implements Serializable {
    private DataBean data;
    public DataBean getData() { return data; }
    /**
     * DataBean must implement Serializable too, because serializing a User writes its data field,
     * and a non-serializable DataBean there would throw NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private String mobile;
        private int propertyId;
        private int smid;
        private int state;
        private int uid;
        public String getMobile() { return mobile; }
        public void setMobile(String mobile) { this.mobile = mobile; }
        public int getPropertyId() { return propertyId; }
        public int getSmid() { return smid; }
        public int getState() { return state; }
        public int getUid() { return uid; }
    }
}
