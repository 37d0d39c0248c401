/*
 * Lists scheduled tasks, each with an hour, minute, week, text, a time string and a delete flag;
 * hour, min, week and text can be edited in place.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class TJCallTask {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean {
        /**
         * hour, min and week start at -1 instead of 0, so a task with no schedule set can be told
         * apart from one at hour 0, minute 0 or week 0.
         */
        private int hour = -1;
        private int id;
        private int min = -1;
        private String text;
        /**
         * time has no setter, so calling setHour or setMin never changes it, and after such an
         * edit the text time and the numeric fields can disagree.
         */
        private String time;
        private int week = -1;
        private boolean delete;
        public int getHour() { return hour; }
        public void setHour(int hour) { this.hour = hour; }
        public int getId() { return id; }
        public int getMin() { return min; }
        public void setMin(int min) { this.min = min; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getTime() { return time; }
        public int getWeek() { return week; }
        public void setWeek(int week) { this.week = week; }
        public boolean isDelete() { return delete; }
    }
}
