/*
 * Groups sensor records; the outer class has no fields and only holds SensorBean.
 */
package com.gardador.wehome.bean;

public class WssSensor {
    /**
     * Describes one sensor: text deviceId, electric and sn, int online, remove, status, type,
     * vendor and sid, and an exData bean of type SensorValueBean.
     */
    public static class SensorBean {
        /**
         * deviceId is a String here but an int in TokenBean, so matching the two needs a
         * conversion.
         */
        private String deviceId;
        private String electric;
        private SensorValueBean exData;
        private int online;
        private int remove;
        private int sid;
        private String sn;
        private int status;
        private int type;
        private int vendor;
        public String getDeviceId() { return deviceId; }
        public String getElectric() { return electric; }
        public SensorValueBean getExData() { return exData; }
        public int getOnline() { return online; }
        public int getRemove() { return remove; }
        public int getSid() { return sid; }
        public String getSn() { return sn; }
        public int getStatus() { return status; }
        public int getType() { return type; }
        public int getVendor() { return vendor; }
    }
}
