/*
 * A mutable pair of an InitBean.DataBean and an event_type string, set and read through plain
 * accessors with no checks.
 */
package com.gardador.wehome.bean;

public class EventHome {
    private InitBean.DataBean dataBean;
    private String event_type;
    public InitBean.DataBean getDataBean() { return dataBean; }
    public void setDataBean(InitBean.DataBean dataBean) { this.dataBean = dataBean; }
    public String getEvent_type() { return event_type; }
    public void setEvent_type(String event_type) { this.event_type = event_type; }
}
