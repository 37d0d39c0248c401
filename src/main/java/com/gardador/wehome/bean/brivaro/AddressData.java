/*
 * Serializable bean for one receiving address: recipient name, phone, address text, an int id, an
 * int default flag and a long establish value, each read and written through a plain getter and
 * setter with no checks.
 */
package com.gardador.wehome.bean.brivaro;

import java.io.Serializable;

public class AddressData implements Serializable {

    /**
     * An int rather than a boolean; the class gives its values no meaning and stores whatever the
     * setter receives.
     */
    private int defaultFlag;
    /**
     * A long, so it holds values past the int range that the id and flag fields cannot.
     */
    private long establish;
    private String receivingAddress;
    private int receivingAddressId;
    private String receivingName;
    private String receivingTel;

    public int getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public long getEstablish() {
        return establish;
    }

    public void setEstablish(long establish) {
        this.establish = establish;
    }

    public String getReceivingAddress() {
        return receivingAddress;
    }

    public void setReceivingAddress(String receivingAddress) {
        this.receivingAddress = receivingAddress;
    }

    public int getReceivingAddressId() {
        return receivingAddressId;
    }

    public void setReceivingAddressId(int receivingAddressId) {
        this.receivingAddressId = receivingAddressId;
    }

    public String getReceivingName() {
        return receivingName;
    }

    public void setReceivingName(String receivingName) {
        this.receivingName = receivingName;
    }

    public String getReceivingTel() {
        return receivingTel;
    }

    public void setReceivingTel(String receivingTel) {
        this.receivingTel = receivingTel;
    }
}
