/*
 * Mutable, Serializable holder that pairs a sort or tag entry with a SensorsBean, with getters and
 * setters that store values unchecked. An instance can be built empty or with just a name, and all
 * other fields keep Java defaults until they are set.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;

public class SensorsSortBean implements Serializable {
    private int id;
    private int showtype;

    public int getC_familyroom_id() {
        return c_familyroom_id;
    }

    public void setC_familyroom_id(int c_familyroom_id) {
        this.c_familyroom_id = c_familyroom_id;
    }

    private int c_familyroom_id;
    private String name;//名称
    private int c_family_id;//家庭id
    private long establish;//创建时间
    private int t_personclient_id;//账号信息
    private int controller;
    /**
     * remark is a String, so the ordering flag described in its comment arrives as text and must
     * be compared with equals; nothing here parses it.
     */
    private String remark;//优先级(0倒序,1正序)
    private String tagName;//标签名字
    private int sortvalue;//排序值

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * select is an independent flag; no other field sets or clears it.
     */
    private boolean select;

    public SensorsBean getSensors() {
        return sensors;
    }

    public void setSensors(SensorsBean sensors) {
        this.sensors = sensors;
    }

    /**
     * sensors and p_sensors_id are stored separately and never checked against each other, so
     * keeping them in step is up to the caller.
     */
    private SensorsBean sensors;

    public int getP_sensors_id() {
        return p_sensors_id;
    }

    public void setP_sensors_id(int p_sensors_id) {
        this.p_sensors_id = p_sensors_id;
    }

    //传感器id
    private int p_sensors_id;

    public int getSortvalue() {
        return sortvalue;
    }

    public void setSortvalue(int sortvalue) {
        this.sortvalue = sortvalue;
    }

    /**
     * Sets only name; the ids, sortvalue and establish stay 0, select stays false and the other
     * references stay null.
     */
    public SensorsSortBean(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getT_personclient_id() {
        return t_personclient_id;
    }

    public void setT_personclient_id(int t_personclient_id) {
        this.t_personclient_id = t_personclient_id;
    }

    public int getController() {
        return controller;
    }

    public void setController(int controller) {
        this.controller = controller;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    public int getShowtype() {
        return showtype;
    }

    /**
     * Declaring the name constructor removes Java's implicit no-arg constructor, so this empty one
     * is what keeps new SensorsSortBean() compiling.
     */
    public SensorsSortBean() {
    }
}
