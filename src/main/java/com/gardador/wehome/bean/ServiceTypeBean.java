/*
 * Pairs an int drawable value with a name, both fixed once the constructor sets them.
 */
package com.gardador.wehome.bean;

public class ServiceTypeBean {
    private int drawable;
    private String name;
    public int getDrawable() { return drawable; }
    public String getName() { return name; }
    public ServiceTypeBean(int drawable, String name) { this.drawable = drawable; this.name = name; }
}
