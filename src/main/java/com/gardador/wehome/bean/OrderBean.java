/*
 * Holds a response with a list of order records, each a DataBean carrying its own fields plus
 * three nested objects. Gson SerializedName annotations on the nested ElectronBean map JSON keys
 * onto fields whose names end in X, so the names in Java differ from the names in the JSON.
 * DataBean and ElectronBean are Serializable, so a record can be written with Java serialization,
 * which also walks the nested objects.
 */
package com.gardador.wehome.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderBean extends ResultBean {

    /**
     * Null until set or mapped; readers must handle both a null list and an empty one.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }


    /**
     * Serializable, but its tengineer, tworkContacts and electron fields must also be serializable
     * for writing an instance to succeed.
     */
    public static class DataBean implements Serializable{

        private String address;
        private String content;
        private long establish;
        /**
         * The int fields from id to t_personclient_id, and typeId, default to 0 when absent, which
         * is indistinguishable from an explicit 0.
         */
        private int id;
        private String name;
        private int replaces;
        private int star;
        private int state;
        private int t_customer_id;
        private int t_engineer_id;
        private int t_personclient_id;
        private String tel;
        /**
         * Held by reference and null when absent; TengineerBean and TworkContactsBean are separate
         * types from this package.
         */
        private TengineerBean tengineer;
        private TworkContactsBean tworkContacts;
        private int typeId;
        /**
         * Declared after typeId, with its accessors placed before the nested class; field order
         * does not affect name-based mapping.
         */
        private ElectronBean electron;
        public ElectronBean getElectron() {
            return electron;
        }

        public void setElectron(ElectronBean electron) {
            this.electron = electron;
        }

        /**
         * OrderItemBean declares a nested ElectronBean of identical shape, but the two are
         * distinct types and an instance of one cannot be assigned to the other.
         */
        public static class ElectronBean implements Serializable {

            /**
             * Gson reads and writes the JSON key establish into establishX, so the field can be
             * renamed freely while the annotation stays; changing the annotation value changes the
             * key.
             */
            @SerializedName(value = "establish")
            private long establishX;
            @SerializedName(value = "id")
            private int idX;
            /**
             * Despite the blank line, the annotation applies to addressX below it and maps the key
             * address.
             */
            @SerializedName(value = "address")

            private String addressX;
            /**
             * Has no annotation, so its JSON key is the field name itself.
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

    }
}
