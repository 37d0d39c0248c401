/*
 * Holds a list of read-only alarm records that name a device, its sn and home, with long creation
 * times and int ids.
 */
package com.gardador.wehome.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class SafeAlarmList {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean {
        private String alarmType;
        private long createTime;
        private String deviceName;
        private long homeCreateTime;
        private int homeId;
        /**
         * Gson reads and writes this field under the JSON key msg, while Java code reaches it as
         * msgX through getMsgX.
         */
        @SerializedName("msg")
        private String msgX;
        private int p_sensorsproductlist_id;
        private String sn;
        public String getAlarmType() { return alarmType; }
        public long getCreateTime() { return createTime; }
        public String getDeviceName() { return deviceName; }
        public long getHomeCreateTime() { return homeCreateTime; }
        public int getHomeId() { return homeId; }
        public String getMsgX() { return msgX; }
        public int getP_sensorsproductlist_id() { return p_sensorsproductlist_id; }
        public String getSn() { return sn; }
    }
}
