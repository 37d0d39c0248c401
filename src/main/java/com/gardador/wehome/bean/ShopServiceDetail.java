/*
 * The outer class has no members; its Serializable DataBean holds a service's icon, name, string
 * price and int serviceId, all read-only.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;

public class ShopServiceDetail {
    public static class DataBean implements Serializable {
        private String icon;
        private String name;
        private String price;
        private int serviceId;
        public String getIcon() { return icon; }
        public String getName() { return name; }
        public String getPrice() { return price; }
        public int getServiceId() { return serviceId; }
    }
}
