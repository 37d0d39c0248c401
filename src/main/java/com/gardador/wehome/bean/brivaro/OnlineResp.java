/*
 * Pairs an sn with an int status, both read-only.
 */
package com.gardador.wehome.bean.brivaro;

public class OnlineResp {
    private String sn;
    private int status;
    public String getSn() { return sn; }
    public int getStatus() { return status; }
}
