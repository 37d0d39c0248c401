/*
 * A mutable holder for a check count and a checked flag, which start at 0 and false.
 */
package com.gardador.wehome.bean;

public class EventHomeTopPop {
    private int checknum;
    private boolean checked;
    public int getChecknum() { return checknum; }
    public void setChecknum(int checknum) { this.checknum = checknum; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
