/*
 * Wraps one member's details: names, phone, photo, reason and join and exit times as strings, plus
 * int uid, power and state. Every field is read-only here, so the object only reflects the values
 * it was filled with.
 */
package com.gardador.wehome.bean;

public class MemberDetail {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean {
        /**
         * exitTime and joinTime are strings rather than the long timestamps used in other records.
         */
        private String exitTime;
        private String invitationName;
        private String joinTime;
        private String memberName;
        private String memberTel;
        private int memberUid;
        private String photo;
        private int power;
        private String reason;
        private int state;
        public String getExitTime() { return exitTime; }
        public String getInvitationName() { return invitationName; }
        public String getJoinTime() { return joinTime; }
        public String getMemberName() { return memberName; }
        public String getMemberTel() { return memberTel; }
        public int getMemberUid() { return memberUid; }
        public String getPhoto() { return photo; }
        public int getPower() { return power; }
        public String getReason() { return reason; }
        public int getState() { return state; }
    }
}
