/*
 * Mutable data holder for one sensor record, where each private field is read and written through
 * a getter and setter that store or return the value as given, with no checks, derived values or
 * shared state. Fields and accessors are interleaved rather than grouped, so a field can be
 * declared after its own methods, which Java allows. The class is Serializable, so writing an
 * instance with Java serialization also writes the nested SensorSceneBean, SensorValueBean and
 * SleepRealDataShow objects, and each non-null one must be serializable as well.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;

/**
 * Fields that are never set keep Java defaults: 0 for the int, short and long fields, false for
 * checked, and null for strings and nested beans. A reader therefore cannot tell an unset numeric
 * field from a real zero.
 */
public class SensorsBean implements Serializable {
    private int id;
    private int p_devs_id;
    private String sn;
    private String sname;
    private String status;
    private String value;
    private long establish;
    /**
     * Held as a reference, not a copy; setSensorModel stores whatever object it is given,
     * including null.
     */
    private SensorSceneBean sensorModel;
    private int zonetype;
    private boolean checked;
    private String roomname;
    private int homeid;
    /**
     * clusterId and attribID are signed 16-bit shorts, so any value above 32767 reads back as
     * negative; for example, 0x8001 is stored as -32767, and masking with & 0xFFFF recovers 32769.
     */
    private short clusterId;
    private short attribID;
    private int msg_status;
    private int p_sensorsproductlist_id;
    private String tagName;
    private int showtype;
    private int vendor;
    private String iconAddress;
    /**
     * Coordinates are kept as text and nothing here parses them, so a caller that needs numbers
     * must parse them itself and handle null or malformed strings.
     */
    private String xcoordinates;
    private String ycoordinates;
    private SensorValueBean messagekeyandvalue;
    private int messageDot;
    private int tagId;
    /**
     * Held by reference, so changes made through the object that getSleepRealDataShows returns
     * show up in this bean.
     */
    private SleepRealDataShow sleepRealDataShows;
    private int onlinestate;
    private String internetCode;//上网方式
    /**
     * temperature, like value and smokeCon, is a String; no numeric conversion happens in this
     * class.
     */
    private String temperature;
    private String msg;
    private String type;//类型(是否能本地控制)-local 本地 cloud 远程
    private int deviceCall_Type;//(默认值为0,-如果为1 就需要开启布防功能了)
    /**
     * The setters for deviceCall_Type and workPattern store any int without a range check, so only
     * the values listed in the field comments carry the meanings given there.
     */
    private int workPattern;//工作模式(0正常工作模式 1只报警 2不报警)
    /**
     * Both alarm durations are plain ints in minutes, and nothing here converts them; a caller
     * that needs milliseconds must multiply by 60000, so 5 minutes gives 300000.
     */
    private int unattendedTimeoutAlarm;//无人超时报警时间 (单位为分钟)
    private int overtimeAlarm;//如果人在接警时间(分钟) 后没有消警直接开启无人模式的分钟数
    private int isPerson;//是否有人入侵

    /**
     * internetType is an int while internetCode is a String; they are separate fields and neither
     * is derived from the other.
     */
    public int getInternetType() {
        return internetType;
    }

    public void setInternetType(int internetType) {
        this.internetType = internetType;
    }

    /**
     * Declared after its accessors; field order has no effect on behaviour.
     */
    private int internetType;

    public String getArmStatus() {
        return armStatus;
    }

    public void setArmStatus(String armStatus) {
        this.armStatus = armStatus;
    }

    /**
     * Stored as text, so a check against a particular state must use equals, not ==.
     */
    private String armStatus;//布防状态


    private String smokeCon;//烟雾浓度百分比

    public String getSmokeCon() {
        return smokeCon;
    }

    public void setSmokeCon(String smokeCon) {
        this.smokeCon = smokeCon;
    }

    //是否巡检（1是，0不是）
    private int collectstatus;

    /**
     * inspection and collectstatus are separate fields; setting one leaves the other unchanged.
     */
    public int getInspection() {
        return inspection;
    }

    public void setInspection(int inspection) {
        this.inspection = inspection;
    }

    private int inspection;

    public int getDeviceindex() {
        return deviceindex;
    }

    public void setDeviceindex(int deviceindex) {
        this.deviceindex = deviceindex;
    }

    private int deviceindex;//设备序号

    public int getC_familyRoom_id() {
        return c_familyRoom_id;
    }

    public void setC_familyRoom_id(int c_familyRoom_id) {
        this.c_familyRoom_id = c_familyRoom_id;
    }

    private int c_familyRoom_id;

    public int getCollectstatus() {
        return collectstatus;
    }

    public void setCollectstatus(int collectstatus) {
        this.collectstatus = collectstatus;
    }

    /**
     * deviceid is text and separate from the numeric id; neither one is derived from the other.
     */
    private String deviceid;//设备自编号

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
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

    public int getP_devs_id() {
        return p_devs_id;
    }

    public void setP_devs_id(int p_devs_id) {
        this.p_devs_id = p_devs_id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public SensorSceneBean getSensorModel() {
        return sensorModel;
    }

    public void setSensorModel(SensorSceneBean sensorModel) {
        this.sensorModel = sensorModel;
    }

    public int getZonetype() {
        return zonetype;
    }

    public void setZonetype(int zonetype) {
        this.zonetype = zonetype;
    }

    /**
     * checked is a plain flag with no link to status or any other field, so callers set and clear
     * it themselves.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public int getHomeid() {
        return homeid;
    }

    public void setHomeid(int homeid) {
        this.homeid = homeid;
    }

    public short getClusterId() {
        return clusterId;
    }

    public void setClusterId(short clusterId) {
        this.clusterId = clusterId;
    }

    public short getAttribID() {
        return attribID;
    }

    public void setAttribID(short attribID) {
        this.attribID = attribID;
    }

    public int getMsg_status() {
        return msg_status;
    }

    public void setMsg_status(int msg_status) {
        this.msg_status = msg_status;
    }

    public int getP_sensorsproductlist_id() {
        return p_sensorsproductlist_id;
    }

    public int getDismantletesting() {//防拆状态
        return dismantletesting;
    }

    public void setDismantletesting(int dismantletesting) {
        this.dismantletesting = dismantletesting;
    }

    private int dismantletesting;

    public void setP_sensorsproductlist_id(int p_sensorsproductlist_id) {
        this.p_sensorsproductlist_id = p_sensorsproductlist_id;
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

    public String getIconAddress() {
        return iconAddress;
    }

    public void setIconAddress(String iconAddress) {
        this.iconAddress = iconAddress;
    }

    public int getVendor() {
        return vendor;
    }

    public void setVendor(int vendor) {
        this.vendor = vendor;
    }

    public String getXcoordinates() {
        return xcoordinates;
    }

    public void setXcoordinates(String xcoordinates) {
        this.xcoordinates = xcoordinates;
    }

    public String getYcoordinates() {
        return ycoordinates;
    }

    public void setYcoordinates(String ycoordinates) {
        this.ycoordinates = ycoordinates;
    }

    /**
     * Returns the stored SensorValueBean itself, so a caller that mutates it changes this bean's
     * data; returns null if it was never set.
     */
    public SensorValueBean getMessagekeyandvalue() {
        return messagekeyandvalue;
    }

    public void setMessagekeyandvalue(SensorValueBean messagekeyandvalue) {
        this.messagekeyandvalue = messagekeyandvalue;
    }

    public int getMessageDot() {
        return messageDot;
    }

    public void setMessageDot(int messageDot) {
        this.messageDot = messageDot;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public SleepRealDataShow getSleepRealDataShows() {
        return sleepRealDataShows;
    }

    public void setSleepRealDataShows(SleepRealDataShow sleepRealDataShows) {
        this.sleepRealDataShows = sleepRealDataShows;
    }

    public int getOnlinestate() {
        return onlinestate;
    }

    public void setOnlinestate(int onlinestate) {
        this.onlinestate = onlinestate;
    }

    public String getInternetCode() {
        return internetCode;
    }

    public void setInternetCode(String internetCode) {
        this.internetCode = internetCode;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * type is free text, so a check for one of the values named in its field comment must use
     * equals and handle null.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDeviceCall_Type() {
        return deviceCall_Type;
    }

    public void setDeviceCall_Type(int deviceCall_Type) {
        this.deviceCall_Type = deviceCall_Type;
    }

    public int getWorkPattern() {
        return workPattern;
    }

    public void setWorkPattern(int workPattern) {
        this.workPattern = workPattern;
    }

    public int getUnattendedTimeoutAlarm() {
        return unattendedTimeoutAlarm;
    }

    public void setUnattendedTimeoutAlarm(int unattendedTimeoutAlarm) {
        this.unattendedTimeoutAlarm = unattendedTimeoutAlarm;
    }

    public int getOvertimeAlarm() {
        return overtimeAlarm;
    }

    public void setOvertimeAlarm(int overtimeAlarm) {
        this.overtimeAlarm = overtimeAlarm;
    }

    /**
     * Returns an int, not a boolean, so the result must be compared to a number before it can be
     * used as a condition.
     */
    public int getIsPerson() {
        return isPerson;
    }

    public void setIsPerson(int isPerson) {
        this.isPerson = isPerson;
    }
}
