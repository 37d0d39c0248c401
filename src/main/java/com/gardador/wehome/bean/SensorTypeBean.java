/*
 * Holds one mutable name string, null until setName runs.
 */
package com.gardador.wehome.bean;

public class SensorTypeBean {
    private String name;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
