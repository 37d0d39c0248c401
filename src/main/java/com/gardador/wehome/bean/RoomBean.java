/*
 * Holds a room name and png string; png can be set but has no getter here.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;

public class RoomBean implements Serializable {
    private String name;
    private String png;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setPng(String png) { this.png = png; }
}
