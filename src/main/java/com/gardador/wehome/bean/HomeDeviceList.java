/*
 * Wraps one data object holding a list of SensorsBean entries and an int moreSensorDot; both are
 * exposed through getters only.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class HomeDeviceList {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean {
        private List<SensorsBean> homeSensorInfos;
        private int moreSensorDot;
        public List<SensorsBean> getHomeSensorInfos() { return homeSensorInfos; }
        public int getMoreSensorDot() { return moreSensorDot; }
    }
}
