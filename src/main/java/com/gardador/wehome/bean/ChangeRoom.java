/*
 * Response for a room change: ResultBean plus the list of SensorsBean returned.
 */
package com.gardador.wehome.bean;

import java.util.List;

/**
 * Describe:修改房间访问返回的结果
 */
public class ChangeRoom extends ResultBean {

    private List<SensorsBean> data;

    public List<SensorsBean> getData() {
        return data;
    }

    public void setData(List<SensorsBean> data) {
        this.data = data;
    }

}
