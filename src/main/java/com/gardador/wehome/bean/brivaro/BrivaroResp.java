/*
 * Holds a read-only reply with a bid, a method name, an int code and an int result.
 */
package com.gardador.wehome.bean.brivaro;

public class BrivaroResp {
    private String bid;
    private int code;
    private String method;
    private int result;
    public String getBid() { return bid; }
    public int getCode() { return code; }
    public String getMethod() { return method; }
    public int getResult() { return result; }
}
