/*
 * Builds an outgoing message: callers set the sender, receiver, time, token, type, version and the
 * nested alert, info and repair parts through setters. Only type has a getter, so the other values
 * are read only by code that inspects fields directly.
 */
package com.gardador.wehome.bean;

public class SendBean {
    private Alert alert;
    private String from;
    private InfoBean info;
    private ContentBean repair;
    private String time;
    private String to;
    private String token;
    private String type;
    private String version;
    public void setAlert(Alert alert) { this.alert = alert; }
    public void setFrom(String from) { this.from = from; }
    public void setInfo(InfoBean info) { this.info = info; }
    public void setRepair(ContentBean repair) { this.repair = repair; }
    public void setTime(String time) { this.time = time; }
    public void setTo(String to) { this.to = to; }
    public void setToken(String token) { this.token = token; }
    public void setType(String type) { this.type = type; }
    public void setVersion(String version) { this.version = version; }
    public String getType() { return type; }
    /**
     * Holds the user id and power as strings, settable but with no getters.
     */
    public static class Alert {
        private String userid;
        private String userpower;
        public void setUserid(String userid) { this.userid = userid; }
        public void setUserpower(String userpower) { this.userpower = userpower; }
    }
    /**
     * Declares no fields, so a repair value carries no data of its own.
     */
    public static class ContentBean {
    }
    public static class InfoBean {
        private String message;
        public void setMessage(String message) { this.message = message; }
    }
}
