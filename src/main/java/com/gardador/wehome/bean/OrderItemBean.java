/*
 * Holds one order as a standalone Serializable object with the same fields as OrderBean.DataBean,
 * except that oid and eid replace id and that eTel and eName are added. Its nested ElectronBean
 * uses Gson SerializedName annotations to map the keys establish, id and address onto fields
 * ending in X. Fields are only stored and returned; nothing here checks or converts a value.
 */
package com.gardador.wehome.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so an order can be passed whole between components; tengineer, tworkContacts and
 * electron must also be serializable, and ElectronBean here declares it.
 */
public class OrderItemBean implements Serializable {

    /**
     * Under field-based mapping the keys are eTel and eName exactly as written, case included.
     */
    private String eTel;
    private String eName;
    private String address;
    private String content;
    private long establish;
    /**
     * oid and eid are separate ints and there is no id field, so under field-based mapping a key
     * named id maps to nothing here.
     */
    private int oid;
    private int eid;
    private String name;
    private int replaces;
    private int star;
    private int state;
    private int t_customer_id;
    private int t_engineer_id;
    private int t_personclient_id;
    private String tel;
    /**
     * Held by reference and null when absent; these are the same TengineerBean and
     * TworkContactsBean types that OrderBean.DataBean uses.
     */
    private TengineerBean tengineer;
    private TworkContactsBean tworkContacts;
    private int typeId;
    private ElectronBean electron;


    /**
     * geteTel and geteName fit the JavaBeans rule that keeps a lower-case first letter when the
     * second letter is upper case, so tools that resolve properties by accessor name find eTel and
     * eName.
     */
    public String geteTel() {
        return eTel;
    }

    public void seteTel(String eTel) {
        this.eTel = eTel;
    }

    public String geteName() {
        return eName;
    }

    public void seteName(String eName) {
        this.eName = eName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getEstablish() {
        return establish;
    }

    public void setEstablish(long establish) {
        this.establish = establish;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getReplaces() {
        return replaces;
    }

    public void setReplaces(int replaces) {
        this.replaces = replaces;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getT_customer_id() {
        return t_customer_id;
    }

    public void setT_customer_id(int t_customer_id) {
        this.t_customer_id = t_customer_id;
    }

    public int getT_engineer_id() {
        return t_engineer_id;
    }

    public void setT_engineer_id(int t_engineer_id) {
        this.t_engineer_id = t_engineer_id;
    }

    public int getT_personclient_id() {
        return t_personclient_id;
    }

    public void setT_personclient_id(int t_personclient_id) {
        this.t_personclient_id = t_personclient_id;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public TengineerBean getTengineer() {
        return tengineer;
    }

    public void setTengineer(TengineerBean tengineer) {
        this.tengineer = tengineer;
    }

    public TworkContactsBean getTworkContacts() {
        return tworkContacts;
    }

    public void setTworkContacts(TworkContactsBean tworkContacts) {
        this.tworkContacts = tworkContacts;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public ElectronBean getElectron() {
        return electron;
    }

    public void setElectron(ElectronBean electron) {
        this.electron = electron;
    }

    /**
     * Separate from OrderBean.DataBean.ElectronBean despite the identical shape, so an object of
     * one type cannot be assigned to the other.
     */
    public static class ElectronBean implements Serializable {

        /**
         * Maps the key establish onto establishX, and the next annotation maps id onto idX;
         * changing an annotation value changes the key Gson reads and writes.
         */
        @SerializedName(value = "establish")
        private long establishX;
        @SerializedName(value = "id")
        private int idX;
        /**
         * Still applies to addressX after the blank line.
         */
        @SerializedName(value = "address")

        private String addressX;
        /**
         * Unannotated, so its key is the field name.
         */
        private int t_workorder_id;

        public long getEstablishX() {
            return establishX;
        }

        public void setEstablishX(long establishX) {
            this.establishX = establishX;
        }

        public int getIdX() {
            return idX;
        }

        public void setIdX(int idX) {
            this.idX = idX;
        }


        public String getAddressX() {
            return addressX;
        }

        public void setAddressX(String addressX) {
            this.addressX = addressX;
        }


        public int getT_workorder_id() {
            return t_workorder_id;
        }

        public void setT_workorder_id(int t_workorder_id) {
            this.t_workorder_id = t_workorder_id;
        }


    }
}
