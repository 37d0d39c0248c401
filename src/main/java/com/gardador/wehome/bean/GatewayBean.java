/*
 * Serializable holder for a gateway's bind id, device id and password.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;

public class GatewayBean implements Serializable{
    /**
     * The strings start as empty rather than null, so the getters return "" until set; devid
     * starts at 0.
     */
    private String bindid="";
    private int devid;
    private String pwd="";

    public String getBindid() {
        return bindid;
    }

    public void setBindid(String bindid) {
        this.bindid = bindid;
    }

    public int getDevid() {
        return devid;
    }

    public void setDevid(int devid) {
        this.devid = devid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
