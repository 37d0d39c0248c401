/*
 * Event for a family-share invitation. It adds an event type, phone numbers, content, a user id
 * and a home name to the fields in ResultBean. All members are plain accessors.
 */
package com.gardador.wehome.bean;

/**
 * Describe:家庭分享赋申请信息
 */
public class EventInvite extends ResultBean {

    private String event_type;

    private String mobile;
    private String content;
    private int muid;
    private String mphone;
    private String homename;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMuid() {
        return muid;
    }

    public void setMuid(int muid) {
        this.muid = muid;
    }


    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMphone() {
        return mphone;
    }

    public void setMphone(String mphone) {
        this.mphone = mphone;
    }

    public String getHomename() {
        return homename;
    }

    public void setHomename(String homename) {
        this.homename = homename;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }
}
