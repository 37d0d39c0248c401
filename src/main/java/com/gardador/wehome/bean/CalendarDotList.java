/*
 * The reply's "data" is a plain list of strings, with no wrapper object per entry.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class CalendarDotList {
    private List<String> data;
    public List<String> getData() { return data; }
}
