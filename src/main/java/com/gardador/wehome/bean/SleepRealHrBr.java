/*
 * Holds one sample combining br, hr and a long time; because it implements Serializable, it can be
 * passed whole through Java serialization, such as an Android Bundle extra.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;

public class SleepRealHrBr implements Serializable {
    private int br;
    private int hr;
    private long time;
    public int getBr() { return br; }
    public void setBr(int br) { this.br = br; }
    public int getHr() { return hr; }
    public void setHr(int hr) { this.hr = hr; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
