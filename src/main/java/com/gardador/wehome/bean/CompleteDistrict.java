/*
 * Parses three lists under "data", for provinces, cities and areas, all using MapBean. Each
 * MapBean has both an id and an addressId, read from separate keys; the code here does not relate
 * the two.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class CompleteDistrict {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean {
        private List<MapBean> areamap;
        private List<MapBean> citymap;
        private List<MapBean> provincemap;
        public List<MapBean> getAreamap() { return areamap; }
        public List<MapBean> getCitymap() { return citymap; }
        public List<MapBean> getProvincemap() { return provincemap; }
        public static class MapBean {
            private int addressId;
            private int id;
            private String name;
            public int getAddressId() { return addressId; }
            public int getId() { return id; }
            public String getName() { return name; }
        }
    }
}
