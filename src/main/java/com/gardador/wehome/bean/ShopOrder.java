/*
 * Holds a list of orders, each an order number, an int state and a list of commodity lines. Both
 * the order and its lines are Serializable and read-only, so a whole order can be passed as one
 * serialized object when its list is serializable too.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;
import java.util.List;

public class ShopOrder {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean implements Serializable {
        private List<CommodityInfoListBean> commodityInfoList;
        private String orderNum;
        private int state;
        public List<CommodityInfoListBean> getCommodityInfoList() { return commodityInfoList; }
        public String getOrderNum() { return orderNum; }
        public int getState() { return state; }
        public static class CommodityInfoListBean implements Serializable {
            private String commodityName;
            /**
             * Each line keeps its own quantity and string price, independent of ShopCar.DataBean
             * though it shares field names.
             */
            private int commodityNum;
            private String commodityPrice;
            private String commoditySmallIcon;
            private String commodityTag;
            public String getCommodityName() { return commodityName; }
            public int getCommodityNum() { return commodityNum; }
            public String getCommodityPrice() { return commodityPrice; }
            public String getCommoditySmallIcon() { return commoditySmallIcon; }
            public String getCommodityTag() { return commodityTag; }
        }
    }
}
