/*
 * Groups commodity records under an outer class with no members of its own; each DataBean is
 * Serializable and keeps a commodity's id, name, quantity, price, icon, tag and a checked flag.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;

public class ShopCar {
    public static class DataBean implements Serializable {
        private int commodityId;
        private String commodityName;
        /**
         * Quantity is an int and price a string, so any total must parse the price first; nothing
         * here keeps the quantity positive.
         */
        private int commodityNum;
        private String commodityPrice;
        private String commoditySmallIcon;
        private String commodityTag;
        private boolean checked;
        /**
         * commodityId and commodityTag have getters only, so an item's identity and tag cannot be
         * changed through this class.
         */
        public int getCommodityId() { return commodityId; }
        public String getCommodityName() { return commodityName; }
        public void setCommodityName(String commodityName) { this.commodityName = commodityName; }
        public int getCommodityNum() { return commodityNum; }
        public void setCommodityNum(int commodityNum) { this.commodityNum = commodityNum; }
        public String getCommodityPrice() { return commodityPrice; }
        public void setCommodityPrice(String commodityPrice) { this.commodityPrice = commodityPrice; }
        public String getCommoditySmallIcon() { return commoditySmallIcon; }
        public void setCommoditySmallIcon(String commoditySmallIcon) { this.commoditySmallIcon = commoditySmallIcon; }
        public String getCommodityTag() { return commodityTag; }
        public boolean isChecked() { return checked; }
        public void setChecked(boolean checked) { this.checked = checked; }
    }
}
