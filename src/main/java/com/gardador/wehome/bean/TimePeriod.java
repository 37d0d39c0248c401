/*
 * Holds a begin and an end Date; the setters store, and the getters return, the same mutable Date
 * objects, and nothing checks that begin precedes end.
 */
package com.gardador.wehome.bean;

import java.util.Date;

public class TimePeriod {
    private Date beginTime;
    private Date endTime;
    public Date getBeginTime() { return beginTime; }
    public void setBeginTime(Date beginTime) { this.beginTime = beginTime; }
    public Date getEndTime() { return endTime; }
    public void setEndTime(Date endTime) { this.endTime = endTime; }
}
