/*
 * Wraps one string given at construction and returns it unchanged from getBack.
 */
package com.gardador.wehome.bean;

public class EventWebBack {
    private String back;
    public String getBack() { return back; }
    public EventWebBack(String back) { this.back = back; }
}
