/*
 * Wraps a single SensorsBean as data in a ResultBean subclass; getData returns null until a value
 * is set.
 */
package com.gardador.wehome.bean;

public class SafeSensorDetail extends ResultBean {


    private SensorsBean data;

    public SensorsBean getData() {
        return data;
    }

    public void setData(SensorsBean data) {
        this.data = data;
    }
}
