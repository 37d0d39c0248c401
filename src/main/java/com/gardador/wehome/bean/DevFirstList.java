/*
 * Parses a three-level device catalogue: top groups under "data" hold second-level groups, which
 * hold products with an id, vendor, type, icon and adding mode. Only the two inner levels
 * implement Serializable. A second-level group or a single product can therefore go into an Intent
 * extra, while a top DataBean cannot. For that to work, the lists they hold must also be
 * serializable at runtime, as an ArrayList is.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;
import java.util.List;

public class DevFirstList {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean {
        private int id;
        private String name;
        private List<SecondProductListBean> secondProductList;
        public int getId() { return id; }
        public String getName() { return name; }
        /**
         * The only setter in the catalogue, so a top group's name is the one value that can be
         * replaced after parsing.
         */
        public void setName(String name) { this.name = name; }
        public List<SecondProductListBean> getSecondProductList() { return secondProductList; }
        public static class SecondProductListBean implements Serializable {
            private String name;
            private List<ProductInfoListBean> productInfoList;
            public String getName() { return name; }
            public List<ProductInfoListBean> getProductInfoList() { return productInfoList; }
            public static class ProductInfoListBean implements Serializable {
                private int addingMode;
                private String icon;
                private String name;
                private int productId;
                private int productTypeId;
                private int vendorId;
                public int getAddingMode() { return addingMode; }
                public String getIcon() { return icon; }
                public String getName() { return name; }
                public int getProductId() { return productId; }
                public int getProductTypeId() { return productTypeId; }
                public int getVendorId() { return vendorId; }
            }
        }
    }
}
