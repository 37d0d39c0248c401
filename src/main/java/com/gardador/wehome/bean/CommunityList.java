/*
 * Parses a four-level tree under "data": provinces hold cities, cities hold areas, and areas hold
 * communities, each level with its own id and name. Reaching a community means walking all four
 * lists, and any level is null if the reply leaves it out.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class CommunityList {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean {
        private List<CityListBean> cityList;
        private int provincialId;
        private String provincialName;
        public List<CityListBean> getCityList() { return cityList; }
        public int getProvincialId() { return provincialId; }
        public String getProvincialName() { return provincialName; }
        public static class CityListBean {
            private List<AreaListBean> areaList;
            private int cityId;
            private String cityName;
            public List<AreaListBean> getAreaList() { return areaList; }
            public int getCityId() { return cityId; }
            public String getCityName() { return cityName; }
            public static class AreaListBean {
                private int areaId;
                private String areaName;
                private List<CommunityListBean> communityList;
                public int getAreaId() { return areaId; }
                public String getAreaName() { return areaName; }
                public List<CommunityListBean> getCommunityList() { return communityList; }
                public static class CommunityListBean {
                    private int communityId;
                    private String communityName;
                    public int getCommunityId() { return communityId; }
                    public String getCommunityName() { return communityName; }
                    /**
                     * Returns the bare name, so a widget that labels items by toString, such as
                     * ArrayAdapter, lists communities by name.
                     */
                    @Override
                    public String toString() { return communityName; }
                }
            }
        }
    }
}
