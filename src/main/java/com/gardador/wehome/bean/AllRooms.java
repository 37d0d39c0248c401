/*
 * Response for all rooms: ResultBean plus a list of SensorsSortBean. It is Serializable so it can
 * travel between screens.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;
import java.util.List;

public class AllRooms extends ResultBean implements Serializable {

    private List<SensorsSortBean> data;

    public List<SensorsSortBean> getData() {
        return data;
    }

    public void setData(List<SensorsSortBean> data) {
        this.data = data;
    }
}
