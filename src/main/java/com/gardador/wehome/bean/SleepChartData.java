/*
 * Holds one chart point, a time label kept as text and an int value, both set by the caller.
 */
package com.gardador.wehome.bean;

public class SleepChartData {
    private String time;
    private int value;
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }
}
