/*
 * Holds one record with an id, a name, a family id, a status int, a long timestamp and a list of
 * SensorsBean entries, each exposed through a plain getter and setter.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;
import java.util.List;

public class ModelScenceBean implements Serializable {

    private int id;
    private String scence_name;
    private int c_family_id;
    private int msg_status;
    private long establish;
    /**
     * Java serialization of this Serializable class also writes the list, so SensorsBean and the
     * list implementation must both be serializable, or writing throws NotSerializableException.
     */
    private List<SensorsBean> sensors;

    public List<SensorsBean> getSensors() {
        return sensors;
    }

    public void setSensors(List<SensorsBean> sensors) {
        this.sensors = sensors;
    }

    public int getC_family_id() {
        return c_family_id;
    }

    public void setC_family_id(int c_family_id) {
        this.c_family_id = c_family_id;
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

    public int getMsg_status() {
        return msg_status;
    }

    public void setMsg_status(int msg_status) {
        this.msg_status = msg_status;
    }

    public String getScence_name() {
        return scence_name;
    }

    public void setScence_name(String scence_name) {
        this.scence_name = scence_name;
    }

}
