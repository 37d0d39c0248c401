/*
 * Describes rules returned as a list, each rule a DataBean of boxed Integers, strings, a Date and
 * a long start value. Several fields start with fixed defaults, so a rule built in code or parsed
 * from JSON that omits those keys keeps the default instead of null.
 */
package com.gardador.wehome.bean;

import java.util.Date;
import java.util.List;

public class InfraredRule extends ResultBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Integer fields without an initializer, such as id, days, movingOvertime and ruleId, are
         * null until set. Unboxing one into an int throws NullPointerException.
         */
        private Integer id;
        private String sn;
        /**
         * Starts at -1, so a rule that never receives a workPattern reports -1 rather than null.
         */
        private Integer workPattern=-1;
        private String timePeriods;
        private Integer days;
        private Integer movingOvertime;
        /**
         * Falls back to 240 when neither the JSON nor a setter supplies a value.
         */
        private Integer idleOvertime=240;
        private Integer ruleId;
        /**
         * Starts at 0 instead of null, so reading it as an int is safe on a fresh rule.
         */
        private Integer ruleState=0;
        /**
         * Unlike startDate, this is a java.util.Date. How JSON text turns into it depends on the
         * date format of the Gson instance that parses it.
         */
        private Date establish;
        private long startDate=0;
        /**
         * Gson builds instances through this no-argument constructor. That is why the field
         * initializers above take effect for deserialized rules that omit those keys.
         */
        public DataBean(){}

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public Integer getWorkPattern() {
            return workPattern;
        }

        public void setWorkPattern(Integer workPattern) {
            this.workPattern = workPattern;
        }

        public String getTimePeriods() {
            return timePeriods;
        }

        public void setTimePeriods(String timePeriods) {
            this.timePeriods = timePeriods;
        }

        public Integer getDays() {
            return days;
        }

        public void setDays(Integer days) {
            this.days = days;
        }

        public Integer getMovingOvertime() {
            return movingOvertime;
        }

        public void setMovingOvertime(Integer movingOvertime) {
            this.movingOvertime = movingOvertime;
        }

        public Integer getIdleOvertime() {
            return idleOvertime;
        }

        public void setIdleOvertime(Integer idleOvertime) {
            this.idleOvertime = idleOvertime;
        }


        public Integer getRuleId() {
            return ruleId;
        }

        public void setRuleId(Integer ruleId) {
            this.ruleId = ruleId;
        }

        public Integer getRuleState() {
            return ruleState;
        }

        public void setRuleState(Integer ruleState) {
            this.ruleState = ruleState;
        }

        public Date getEstablish() {
            return establish;
        }

        public void setEstablish(Date establish) {
            this.establish = establish;
        }

        public long getStartDate() {
            return startDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }
    }
}
