/*
 * Serializable event sent when sensors are dragged. It carries an event type, the new ordering as
 * a list of SortBean and the affected room's SensorsSortBean.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;
import java.util.List;

/**
 *Describe:拖动传感器传递的bean
 */

public class EventLabel implements Serializable{


    private String event_type;
    private List<SortBean> sortBean;//排序bean
    private SensorsSortBean userRoomsBean;

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public SensorsSortBean getUserRoomsBean() {
        return userRoomsBean;
    }

    public void setUserRoomsBean(SensorsSortBean userRoomsBean) {
        this.userRoomsBean = userRoomsBean;
    }

    public List<SortBean> getSortBean() {
        return sortBean;
    }

    public void setSortBean(List<SortBean> sortBean) {
        this.sortBean = sortBean;
    }
}
