/*
 * Serializable pair of an int type and a message, both read-only.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;

public class ResultBean implements Serializable {
    private int type;
    private String msg;
    public int getType() { return type; }
    public String getMsg() { return msg; }
}
