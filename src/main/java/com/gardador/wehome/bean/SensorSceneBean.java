/*
 * Holds five plain fields and is Serializable, so an instance can be written with Java
 * serialization; every field is a String or an int, so no other type needs to be serializable for
 * that to succeed.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;

public class SensorSceneBean implements Serializable {

    /**
     * action, repeatday and time are returned as stored and are null when never set; msgStatus and
     * slid default to 0.
     */
    private String action;
    private int msgStatus;
    private String repeatday;
    private int slid;
    private String time;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getRepeatday() {
        return repeatday;
    }

    public void setRepeatday(String repeatday) {
        this.repeatday = repeatday;
    }

    public int getSlid() {
        return slid;
    }

    public void setSlid(int slid) {
        this.slid = slid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
