/*
 * Carries a jump target: a URL, a commodity string, an int jump type and a nested DataBean,
 * exposed only through getters and setters. It implements Serializable so the whole object, nested
 * DataBean included, can be passed as a Java-serialized value.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;

public class HtmlJump implements Serializable {

    private String commodity;
    private String url;
    private DataBean data;
    /**
     * A primitive int, so an instance that never has this set reads as 0.
     */
    private int jumpType;

    public HtmlJump() {
    }

    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    /**
     * Must stay Serializable. Serializing an HtmlJump whose data field is non-null would otherwise
     * throw NotSerializableException. The commodity here is separate from the outer commodity, and
     * nothing keeps the two in step.
     */
    public static class DataBean implements Serializable{

        private int productClassId;
        private int serviceId;
        private String commodity;

        public int getProductClassId() {
            return productClassId;
        }

        public void setProductClassId(int productClassId) {
            this.productClassId = productClassId;
        }

        public int getServiceId() {
            return serviceId;
        }

        public void setServiceId(int serviceId) {
            this.serviceId = serviceId;
        }

        public String getCommodity() {
            return commodity;
        }

        public void setCommodity(String commodity) {
            this.commodity = commodity;
        }

        public String getBack() {
            return back;
        }

        public void setBack(String back) {
            this.back = back;
        }

        /**
         * Declared after its accessors, which makes no difference to Java or to serialization.
         */
        private String back;

    }
}
