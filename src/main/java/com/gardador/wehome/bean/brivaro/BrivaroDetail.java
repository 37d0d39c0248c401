/*
 * Serializable bean carrying a device's details: the addressing strings to, from and method,
 * version strings, battery, ring, wifi, alarm, light and storage values, plus a doubletalk
 * boolean. Every field has a plain getter and setter that store and return values unchanged. Field
 * names keep their underscores, and the accessor names copy them (getSw_version), so renaming a
 * field also renames its accessors and changes the name any name-based mapping would use.
 */
package com.gardador.wehome.bean.brivaro;

import java.io.Serializable;

public class BrivaroDetail implements Serializable {

    private String to;
    private String sw_version;
    /**
     * Plain int with no range check; the setter accepts any value, negative included.
     */
    private int battery_level;
    private int doorbell_ring;
    /**
     * Held as one string; the class does not parse it.
     */
    private String wifi_config;
    private String from;
    /**
     * The only boolean field, so its getter is isDoubletalk rather than a get accessor.
     */
    private boolean doubletalk;
    /**
     * This and db_light_enable are ints, not booleans; the class does not limit them to any set of
     * values.
     */
    private int alarm_enable;
    private String doorbell_ring_name;
    /**
     * Sizes are ints, so neither free nor total size can exceed Integer.MAX_VALUE, 2147483647,
     * whatever unit they are in.
     */
    private int storage_free_size;
    private String method;
    private String hw_version;
    private int battery_status;
    private int wifi_level;
    private int db_light_enable;
    private int storage_total_size;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getSw_version() {
        return sw_version;
    }

    public void setSw_version(String sw_version) {
        this.sw_version = sw_version;
    }

    public int getBattery_level() {
        return battery_level;
    }

    public void setBattery_level(int battery_level) {
        this.battery_level = battery_level;
    }

    public int getDoorbell_ring() {
        return doorbell_ring;
    }

    public void setDoorbell_ring(int doorbell_ring) {
        this.doorbell_ring = doorbell_ring;
    }

    public String getWifi_config() {
        return wifi_config;
    }

    public void setWifi_config(String wifi_config) {
        this.wifi_config = wifi_config;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public boolean isDoubletalk() {
        return doubletalk;
    }

    public void setDoubletalk(boolean doubletalk) {
        this.doubletalk = doubletalk;
    }

    public int getAlarm_enable() {
        return alarm_enable;
    }

    public void setAlarm_enable(int alarm_enable) {
        this.alarm_enable = alarm_enable;
    }

    public String getDoorbell_ring_name() {
        return doorbell_ring_name;
    }

    public void setDoorbell_ring_name(String doorbell_ring_name) {
        this.doorbell_ring_name = doorbell_ring_name;
    }

    public int getStorage_free_size() {
        return storage_free_size;
    }

    public void setStorage_free_size(int storage_free_size) {
        this.storage_free_size = storage_free_size;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getHw_version() {
        return hw_version;
    }

    public void setHw_version(String hw_version) {
        this.hw_version = hw_version;
    }

    public int getBattery_status() {
        return battery_status;
    }

    public void setBattery_status(int battery_status) {
        this.battery_status = battery_status;
    }

    public int getWifi_level() {
        return wifi_level;
    }

    public void setWifi_level(int wifi_level) {
        this.wifi_level = wifi_level;
    }

    public int getDb_light_enable() {
        return db_light_enable;
    }

    public void setDb_light_enable(int db_light_enable) {
        this.db_light_enable = db_light_enable;
    }

    public int getStorage_total_size() {
        return storage_total_size;
    }

    public void setStorage_total_size(int storage_total_size) {
        this.storage_total_size = storage_total_size;
    }
}
