/*
 * Extends ResultBean with seven fields declared directly on the class rather than inside a data
 * wrapper, so they sit alongside whatever ResultBean itself holds.
 */
package com.gardador.wehome.bean;

public class PdevssBean extends ResultBean {

    /**
     * bindid and devicemac are Strings kept as given, with no format check.
     */
    private String bindid;
    private String devicemac;
    /**
     * establish is a raw long, and id and p_sensorvendor_id are ints; each stays 0 when not set.
     */
    private long establish;
    private int id;
    private int p_sensorvendor_id;
    /**
     * pwd is held as a plain String and returned unchanged by getPwd.
     */
    private String pwd;
    private String sname;

    public String getBindid() {
        return bindid;
    }

    public void setBindid(String bindid) {
        this.bindid = bindid;
    }

    public long getEstablish() {
        return establish;
    }

    public void setEstablish(long establish) {
        this.establish = establish;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getP_sensorvendor_id() {
        return p_sensorvendor_id;
    }

    public void setP_sensorvendor_id(int p_sensorvendor_id) {
        this.p_sensorvendor_id = p_sensorvendor_id;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getDevicemac() {
        return devicemac;
    }

    public void setDevicemac(String devicemac) {
        this.devicemac = devicemac;
    }
}
