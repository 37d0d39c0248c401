/*
 * Holds a scan reply with an int code, a reqid and an extra block that carries oldbdy.
 */
package com.gardador.wehome.bean.brivaro;

public class ScanResp {
    private int code;
    private ExtraBean extra;
    private String reqid;
    public int getCode() { return code; }
    public ExtraBean getExtra() { return extra; }
    public String getReqid() { return reqid; }
    /**
     * extra is a nested bean, so getExtra() can be null and must be checked before getOldbdy() is
     * read.
     */
    public static class ExtraBean {
        private String oldbdy;
        public String getOldbdy() { return oldbdy; }
    }
}
