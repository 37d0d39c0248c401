/*
 * Wraps one commodity's detail: name, description, tag, a main picture, a list of detail pictures,
 * and two prices, all read-only.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class ShopDetail {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean {
        private String commodityDesc;
        /**
         * Both the market price and the price are strings, so comparing them needs parsing first.
         */
        private String commodityMarketPrice;
        private String commodityName;
        private String commodityPicture;
        private String commodityPrice;
        private String commodityTag;
        /**
         * A null list here makes iteration throw NullPointerException.
         */
        private List<String> detailPictureList;
        public String getCommodityDesc() { return commodityDesc; }
        public String getCommodityMarketPrice() { return commodityMarketPrice; }
        public String getCommodityName() { return commodityName; }
        public String getCommodityPicture() { return commodityPicture; }
        public String getCommodityPrice() { return commodityPrice; }
        public String getCommodityTag() { return commodityTag; }
        public List<String> getDetailPictureList() { return detailPictureList; }
    }
}
