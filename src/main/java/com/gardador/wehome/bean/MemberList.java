/*
 * Holds a list of member summaries; each entry is Serializable because it holds only strings and
 * ints, and it exposes getters only, so nothing here changes it.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;
import java.util.List;

public class MemberList {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean implements Serializable {
        private int memberId;
        private String memberName;
        private String memberTel;
        private int power;
        private int state;
        public int getMemberId() { return memberId; }
        public String getMemberName() { return memberName; }
        public String getMemberTel() { return memberTel; }
        public int getPower() { return power; }
        public int getState() { return state; }
    }
}
