/*
 * Holds a read-only id, name and tel; it is Serializable, so it can travel whole through Java
 * serialization.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;

public class TengineerBean implements Serializable {
    private int id;
    private String name;
    private String tel;
    public int getId() { return id; }
    public String getName() { return name; }
    public String getTel() { return tel; }
}
