/*
 * Carries six string fields with a getter and setter each, letting code fill an order step by step
 * before reading it back; no field is checked or required here.
 */
package com.gardador.wehome.bean;

public class OrderConfirm {
    /**
     * Every field stays null until its setter runs.
     */
    private String address;
    private String desc;
    private String name;
    private String ordertype;
    private String reason;
    private String tel;
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getOrdertype() { return ordertype; }
    public void setOrdertype(String ordertype) { this.ordertype = ordertype; }
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
}
