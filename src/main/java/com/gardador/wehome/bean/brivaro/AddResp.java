/*
 * Holds a reply with an int code, a bid, a bdyname, a devname and an onlines list.
 */
package com.gardador.wehome.bean.brivaro;

import java.util.List;

public class AddResp {
    private String bdyname;
    private String bid;
    private int code;
    private String devname;
    /**
     * Reuses BrivaroDevList.OnlinesBean, so any change to that class also changes this reply.
     */
    private List<BrivaroDevList.OnlinesBean> onlines;
    public String getBdyname() { return bdyname; }
    public String getBid() { return bid; }
    public int getCode() { return code; }
    public String getDevname() { return devname; }
    public List<BrivaroDevList.OnlinesBean> getOnlines() { return onlines; }
}
