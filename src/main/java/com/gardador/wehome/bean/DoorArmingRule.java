/*
 * Holds one arming rule under "data": an id and a timePeriods string, which this class does not
 * parse.
 */
package com.gardador.wehome.bean;

public class DoorArmingRule {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean {
        private int id;
        private String timePeriods;
        public int getId() { return id; }
        public String getTimePeriods() { return timePeriods; }
        /**
         * Lets an edited timePeriods be kept in the bean while id stays as loaded.
         */
        public void setTimePeriods(String timePeriods) { this.timePeriods = timePeriods; }
    }
}
