/*
 * Serializable event carrying a type string and one SensorsBean.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;

public class EventSensor implements Serializable {

    private String event_type;
    private SensorsBean sensorsBean;

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public SensorsBean getSensorsBean() {
        return sensorsBean;
    }

    public void setSensorsBean(SensorsBean sensorsBean) {
        this.sensorsBean = sensorsBean;
    }
}
