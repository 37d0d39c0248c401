/*
 * Response bean for the camera message list. It holds a result code, a message, paging figures and
 * a page of AlarmInfoBean entries. The field names match the JSON keys in the sample comment, and
 * the accessors just read and write them.
 */
package com.gardador.wehome.bean;

import java.util.List;

/**
 * Describe:摄像头消息列表页面bean
 */
public class AlarmList {

    /**
     * ret : 0
     * msg : 查询成功
     * page_index : 1
     * page_size : 1
     * all_size : 25
     * alarm_list : [{"alarm_type":0,"chan_serial":"9600019","dp_name":"","alarm_time":1544068236}]
     */

    private int ret;
    private String msg;
    /**
     * The page number, the page size and the total count of alarms, carried as the response
     * reports them. Nothing here computes a page count.
     */
    private int page_index;
    private int page_size;
    private int all_size;
    private List<AlarmInfoBean> alarm_list;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getPage_index() {
        return page_index;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getAll_size() {
        return all_size;
    }

    public void setAll_size(int all_size) {
        this.all_size = all_size;
    }

    public List<AlarmInfoBean> getAlarm_list() {
        return alarm_list;
    }

    public void setAlarm_list(List<AlarmInfoBean> alarm_list) {
        this.alarm_list = alarm_list;
    }

    /**
     * One alarm entry: a type, a channel serial, a name and a time.
     */
    public static class AlarmInfoBean {
        /**
         * alarm_type : 0
         * chan_serial : 9600019
         * dp_name :
         * alarm_time : 1544068236
         */

        private int alarm_type;
        private String chan_serial;
        private String dp_name;
        /**
         * Stored as a long, while the setter below takes an int.
         */
        private long alarm_time;

        public String getChan_serial() {
            return chan_serial;
        }

        public void setChan_serial(String chan_serial) {
            this.chan_serial = chan_serial;
        }

        public String getDp_name() {
            return dp_name;
        }

        public void setDp_name(String dp_name) {
            this.dp_name = dp_name;
        }

        public int getAlarm_type() {
            return alarm_type;
        }

        public void setAlarm_type(int alarm_type) {
            this.alarm_type = alarm_type;
        }

        public long getAlarm_time() {
            return alarm_time;
        }

        /**
         * The int argument widens to the long field, so a value set through this method never goes
         * beyond the int range.
         */
        public void setAlarm_time(int alarm_time) {
            this.alarm_time = alarm_time;
        }
    }
}
