/*
 * Holds seven String fields and is Serializable; because every value is a String, any numeric use
 * needs parsing, and a value that was never set is null.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;

public class SensorValueBean implements Serializable {
    /**
     * tp and hy are separate fields from tempValue and relHumValue; nothing here copies one into
     * another, so only the fields the source actually fills hold a value.
     */
    private String tp;
    private String hy;
    private String value;
    private String relHumValue;
    private String smConcentration;
    private String tempValue;
    /**
     * bid is a String like the rest and is not checked or converted.
     */
    private String bid;


    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getHy() {
        return hy;
    }

    public void setHy(String hy) {
        this.hy = hy;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRelHumValue() {
        return relHumValue;
    }

    public void setRelHumValue(String relHumValue) {
        this.relHumValue = relHumValue;
    }

    public String getSmConcentration() {
        return smConcentration;
    }

    public void setSmConcentration(String smConcentration) {
        this.smConcentration = smConcentration;
    }

    public String getTempValue() {
        return tempValue;
    }

    public void setTempValue(String tempValue) {
        this.tempValue = tempValue;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }
}
