/*
 * Wraps one data object holding an owner string and a list of member entries. Unlike the read-only
 * outer objects, each member entry has setters for every field, so members can be built or edited
 * in code.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class MembersBean {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean {
        private String owner;
        private List<AllMemberBean> allMember;
        public String getOwner() { return owner; }
        public List<AllMemberBean> getAllMember() { return allMember; }
        /**
         * Field names are lower-case membername and membertel, differing from memberName in
         * MemberList; the two types are not interchangeable.
         */
        public static class AllMemberBean {
            private int id;
            private String membername;
            private String membertel;
            private int state;
            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getMembername() { return membername; }
            public void setMembername(String membername) { this.membername = membername; }
            public String getMembertel() { return membertel; }
            public void setMembertel(String membertel) { this.membertel = membertel; }
            public int getState() { return state; }
            public void setState(int state) { this.state = state; }
        }
    }
}
