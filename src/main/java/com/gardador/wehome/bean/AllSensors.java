/*
 * Parses the sensor categories under data.psensorsSortsArray, as the same SensorsSortBean type
 * kept in MyApplication.sensorsSort.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class AllSensors {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean {
        private List<SensorsSortBean> psensorsSortsArray;
        public List<SensorsSortBean> getPsensorsSortsArray() { return psensorsSortsArray; }
    }
}
