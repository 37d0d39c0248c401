/*
 * Holds a response that carries a list of insurance records; the class extends ResultBean and adds
 * a data list whose elements are DataBean rows of flat fields. Each row is created through its
 * default constructor and filled by setters or by field-based mapping, then read back through
 * getters that do no work of their own. A value is returned exactly as stored: an int or long that
 * was never set stays 0, and a String that was never set stays null.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class Insurance extends ResultBean {

    /**
     * Null until set or mapped, so readers must handle both a null list and an empty one.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so a field-based mapper such as Gson can create list elements without an
     * enclosing Insurance instance.
     */
    public static class DataBean {

        /**
         * Field names mix underscores and camel case; under field-based mapping each name is the
         * exact key matched, so renaming a field silently drops that value.
         */
        private String c_family_address;
        private int c_family_id;
        private String c_family_name;
        /**
         * establish, expireTime and openingTime are plain long values with no unit or conversion
         * here; 0 means either an absent key or a real zero.
         */
        private long establish;
        private long expireTime;
        private int id;
        private String insuranceAddress;
        private String insuranceCompanyName;
        /**
         * The amount is kept as a String, so sorting or summing it needs parsing that also handles
         * null.
         */
        private String insuranceMoney;
        private String insurancePersonName;
        /**
         * n_insuranceInfo_code, _content, _id and _name are four separate fields; nothing here
         * ties them together or keeps them consistent.
         */
        private String n_insuranceInfo_code;
        private String n_insuranceInfo_content;
        private int n_insuranceInfo_id;
        private String n_insuranceInfo_name;
        private long openingTime;
        private String policyCode;
        private String remark;
        private int t_personclient_id;
        private String t_personclient_name;
        /**
         * An int code with no meaning defined here; 0 also results when the key is missing.
         */
        private int t_personclient_sex;
        private String t_personclient_tel;

        public String getC_family_address() {
            return c_family_address;
        }

        public void setC_family_address(String c_family_address) {
            this.c_family_address = c_family_address;
        }

        public int getC_family_id() {
            return c_family_id;
        }

        public void setC_family_id(int c_family_id) {
            this.c_family_id = c_family_id;
        }

        public String getC_family_name() {
            return c_family_name;
        }

        public void setC_family_name(String c_family_name) {
            this.c_family_name = c_family_name;
        }

        public long getEstablish() {
            return establish;
        }

        public void setEstablish(long establish) {
            this.establish = establish;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getN_insuranceInfo_code() {
            return n_insuranceInfo_code;
        }

        public void setN_insuranceInfo_code(String n_insuranceInfo_code) {
            this.n_insuranceInfo_code = n_insuranceInfo_code;
        }

        public String getN_insuranceInfo_content() {
            return n_insuranceInfo_content;
        }

        public void setN_insuranceInfo_content(String n_insuranceInfo_content) {
            this.n_insuranceInfo_content = n_insuranceInfo_content;
        }

        public int getN_insuranceInfo_id() {
            return n_insuranceInfo_id;
        }

        public void setN_insuranceInfo_id(int n_insuranceInfo_id) {
            this.n_insuranceInfo_id = n_insuranceInfo_id;
        }

        public String getN_insuranceInfo_name() {
            return n_insuranceInfo_name;
        }

        public void setN_insuranceInfo_name(String n_insuranceInfo_name) {
            this.n_insuranceInfo_name = n_insuranceInfo_name;
        }

        public long getOpeningTime() {
            return openingTime;
        }

        public void setOpeningTime(long openingTime) {
            this.openingTime = openingTime;
        }

        public String getPolicyCode() {
            return policyCode;
        }

        public void setPolicyCode(String policyCode) {
            this.policyCode = policyCode;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getT_personclient_id() {
            return t_personclient_id;
        }

        public void setT_personclient_id(int t_personclient_id) {
            this.t_personclient_id = t_personclient_id;
        }

        public String getT_personclient_name() {
            return t_personclient_name;
        }

        public void setT_personclient_name(String t_personclient_name) {
            this.t_personclient_name = t_personclient_name;
        }

        public int getT_personclient_sex() {
            return t_personclient_sex;
        }

        public void setT_personclient_sex(int t_personclient_sex) {
            this.t_personclient_sex = t_personclient_sex;
        }

        public String getT_personclient_tel() {
            return t_personclient_tel;
        }

        public void setT_personclient_tel(String t_personclient_tel) {
            this.t_personclient_tel = t_personclient_tel;
        }

        /**
         * The accessors for insurancePersonName, insuranceMoney, insuranceCompanyName and
         * insuranceAddress sit after the rest but behave the same way.
         */
        public String getInsurancePersonName() {
            return insurancePersonName;
        }

        public void setInsurancePersonName(String insurancePersonName) {
            this.insurancePersonName = insurancePersonName;
        }

        public String getInsuranceMoney() {
            return insuranceMoney;
        }

        public void setInsuranceMoney(String insuranceMoney) {
            this.insuranceMoney = insuranceMoney;
        }

        public String getInsuranceCompanyName() {
            return insuranceCompanyName;
        }

        public void setInsuranceCompanyName(String insuranceCompanyName) {
            this.insuranceCompanyName = insuranceCompanyName;
        }

        public String getInsuranceAddress() {
            return insuranceAddress;
        }

        public void setInsuranceAddress(String insuranceAddress) {
            this.insuranceAddress = insuranceAddress;
        }
    }
}
