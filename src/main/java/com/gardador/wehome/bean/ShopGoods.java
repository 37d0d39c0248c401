/*
 * Holds a list of read-only commodity entries, each tied to a service through serviceId and
 * servicePicture alongside its own id, name, price, icon and tag.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class ShopGoods {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean {
        private int commodityId;
        private String commodityName;
        /**
         * Price is kept as a string, matching ShopDetail and ShopCar, so no numeric form exists
         * here.
         */
        private String commodityPrice;
        private String commoditySmallIcon;
        private String commodityTag;
        private int serviceId;
        private String servicePicture;
        public int getCommodityId() { return commodityId; }
        public String getCommodityName() { return commodityName; }
        public String getCommodityPrice() { return commodityPrice; }
        public String getCommoditySmallIcon() { return commoditySmallIcon; }
        public String getCommodityTag() { return commodityTag; }
        public int getServiceId() { return serviceId; }
        public String getServicePicture() { return servicePicture; }
    }
}
