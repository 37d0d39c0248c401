/*
 * Serializable event payload for a gateway. It carries an event type string, a home id and the
 * gateway's PdevssBean.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;

public class EventGate implements Serializable {

    private String event_type;
    private int homeid;
    private PdevssBean pdevssBean;//网关

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public int getHomeid() {
        return homeid;
    }

    public void setHomeid(int homeid) {
        this.homeid = homeid;
    }

    public PdevssBean getPdevssBean() {
        return pdevssBean;
    }

    public void setPdevssBean(PdevssBean pdevssBean) {
        this.pdevssBean = pdevssBean;
    }
}
