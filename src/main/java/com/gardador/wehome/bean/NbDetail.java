/*
 * Wraps a single detail record in a ResultBean subclass. Here data holds one DataBean rather than
 * a list, so a response without it leaves getData returning null. The record stores codes as ints
 * and its other values as Strings, with no conversion in either direction.
 */
package com.gardador.wehome.bean;

public class NbDetail extends ResultBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String alertInfo;
        /**
         * dismantleTesting, msgStatus, sid and status are int codes that are not interpreted here;
         * an absent key leaves 0, which callers cannot tell apart from a sent 0.
         */
        private int dismantleTesting;
        /**
         * electric, relHumValue, smConcentration and tempValue are Strings, so any numeric use
         * needs parsing that handles both null and non-numeric text.
         */
        private String electric;
        /**
         * icon is stored as given; nothing here checks its format.
         */
        private String icon;
        private int msgStatus;
        private String relHumValue;
        private int sid;
        private String smConcentration;
        private String sname;
        private int status;
        private String tagName;
        private String tempValue;

        public String getAlertInfo() {
            return alertInfo;
        }

        public void setAlertInfo(String alertInfo) {
            this.alertInfo = alertInfo;
        }

        public int getDismantleTesting() {
            return dismantleTesting;
        }

        public void setDismantleTesting(int dismantleTesting) {
            this.dismantleTesting = dismantleTesting;
        }

        public String getElectric() {
            return electric;
        }

        public void setElectric(String electric) {
            this.electric = electric;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getMsgStatus() {
            return msgStatus;
        }

        public void setMsgStatus(int msgStatus) {
            this.msgStatus = msgStatus;
        }

        public String getRelHumValue() {
            return relHumValue;
        }

        public void setRelHumValue(String relHumValue) {
            this.relHumValue = relHumValue;
        }

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public String getSmConcentration() {
            return smConcentration;
        }

        public void setSmConcentration(String smConcentration) {
            this.smConcentration = smConcentration;
        }

        public String getSname() {
            return sname;
        }

        public void setSname(String sname) {
            this.sname = sname;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public String getTempValue() {
            return tempValue;
        }

        public void setTempValue(String tempValue) {
            this.tempValue = tempValue;
        }
    }
}
