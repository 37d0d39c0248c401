/*
 * Lists door devices in two groups, bigDoorInfoList and smallDoorInfoList, where each entry has an
 * area code, a sensor code and a sensor name.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class YSDevlist {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean {
        private List<DoorInfoListBean> bigDoorInfoList;
        private List<DoorInfoListBean> smallDoorInfoList;
        public List<DoorInfoListBean> getBigDoorInfoList() { return bigDoorInfoList; }
        public List<DoorInfoListBean> getSmallDoorInfoList() { return smallDoorInfoList; }
        /**
         * Both lists use this one type, so code that renders an entry works for either group; an
         * entry's group is known only from the list it came from.
         */
        public static class DoorInfoListBean {
            private String areaCode;
            private String sensorCode;
            private String sensorName;
            public String getAreaCode() { return areaCode; }
            public String getSensorCode() { return sensorCode; }
            public String getSensorName() { return sensorName; }
        }
    }
}
