/*
 * Serializable pair of a home device id and that device's creation time, both set by the only
 * constructor and open to later change through setters.
 */
package com.gardador.wehome.bean.brivaro;

import java.io.Serializable;

public class BrivaroCreatetimeLogin implements Serializable {

    private long homeCreateTime; //home设备创建时间
    private int homeId; // 所传入的设备id号

    public long getHomeCreateTime() {
        return homeCreateTime;
    }

    public void setHomeCreateTime(long homeCreateTime) {
        this.homeCreateTime = homeCreateTime;
    }

    public int getHomeId() {
        return homeId;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    /**
     * Takes the id first, the reverse of the field order.
     */
    public BrivaroCreatetimeLogin(int homeId, long homeCreateTime) {
        this.homeCreateTime = homeCreateTime;
        this.homeId = homeId;
    }
}
