/*
 * Describes one alarm: aid, bid, a long alarmTime, an int type, lists of fids and pvids, and a
 * checked flag.
 */
package com.gardador.wehome.bean.brivaro;

import java.io.Serializable;
import java.util.List;

public class AlarmMessageInfo implements Serializable {
    private String aid;
    private long alarmTime;
    private String bid;
    private List<String> fids;
    private List<String> pvids;
    private int type;
    /**
     * checked is the only field with a setter, so it is the one value callers change after the
     * object is filled; it starts false.
     */
    private boolean checked;
    public String getAid() { return aid; }
    public long getAlarmTime() { return alarmTime; }
    public String getBid() { return bid; }
    public List<String> getFids() { return fids; }
    public List<String> getPvids() { return pvids; }
    public int getType() { return type; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
