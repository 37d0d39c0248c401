/*
 * Response listing gateways: ResultBean plus a list of DataBean. Each DataBean holds one gateway's
 * ids, bind id, password, name, sensor count, icon and MAC, with field names that match the JSON
 * keys in the sample comment. All members are plain accessors.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Describe:网关列表
 */
public class GatewayList extends ResultBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable, so a single gateway entry can be handed to another screen whole.
     */
    public static class DataBean implements Serializable{
        /**
         * id : 21
         * bindid : 960012
         * establish : 1544090070
         * c_family_id : 2
         * p_sensorvendor_id : 0
         * pwd : pwd
         * sname : yy
         * sensorNum : 0
         * p_sensorsproductlist_icon :
         */

        private int id;
        private String bindid;//guid
        /**
         * Stored as a long, so a large value such as the sample's 1544090070 fits without
         * overflow.
         */
        private long establish;
        private int c_family_id;
        private int p_sensorvendor_id;
        private String pwd;//password
        private String sname;//gateway name
        /**
         * The count of sensors under this gateway, as reported; nothing here recounts it.
         */
        private int sensorNum;
        private String p_sensorsproductlist_icon;
        /**
         * Not part of the sample comment above. It stays null when the response omits it.
         */
        private String devicemac;

        public String getBindid() {
            return bindid;
        }

        public void setBindid(String bindid) {
            this.bindid = bindid;
        }

        public int getC_family_id() {
            return c_family_id;
        }

        public void setC_family_id(int c_family_id) {
            this.c_family_id = c_family_id;
        }

        public long getEstablish() {
            return establish;
        }

        public void setEstablish(long establish) {
            this.establish = establish;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getP_sensorvendor_id() {
            return p_sensorvendor_id;
        }

        public void setP_sensorvendor_id(int p_sensorvendor_id) {
            this.p_sensorvendor_id = p_sensorvendor_id;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getSname() {
            return sname;
        }

        public void setSname(String sname) {
            this.sname = sname;
        }

        public int getSensorNum() {
            return sensorNum;
        }

        public void setSensorNum(int sensorNum) {
            this.sensorNum = sensorNum;
        }

        public String getP_sensorsproductlist_icon() {
            return p_sensorsproductlist_icon;
        }

        public void setP_sensorsproductlist_icon(String p_sensorsproductlist_icon) {
            this.p_sensorsproductlist_icon = p_sensorsproductlist_icon;
        }

        public String getDevicemac() {
            return devicemac;
        }

        public void setDevicemac(String devicemac) {
            this.devicemac = devicemac;
        }
    }
}
