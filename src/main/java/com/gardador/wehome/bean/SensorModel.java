/*
 * Wraps one DataBean in a ResultBean subclass. The DataBean holds an id, a status int, two further
 * int ids, a long timestamp, and repeatday and time as Strings, all stored and returned without
 * conversion.
 */
package com.gardador.wehome.bean;

public class SensorModel extends ResultBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so a mapper can create it without an enclosing SensorModel.
     */
    public static class DataBean {

        private int id;
        private int msg_status;
        /**
         * repeatday and time are opaque Strings; no parsing or format check happens here, so
         * callers must handle null and malformed text.
         */
        private String repeatday;
        private String time;
        private long establish;
        /**
         * p_scenceModel_id and p_sensors_id are ints that stay 0 when absent, so a missing value
         * cannot be told apart from a sent zero.
         */
        private int p_scenceModel_id;
        private int p_sensors_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMsg_status() {
            return msg_status;
        }

        public void setMsg_status(int msg_status) {
            this.msg_status = msg_status;
        }

        public String getRepeatday() {
            return repeatday;
        }

        public void setRepeatday(String repeatday) {
            this.repeatday = repeatday;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public long getEstablish() {
            return establish;
        }

        public void setEstablish(long establish) {
            this.establish = establish;
        }

        public int getP_scenceModel_id() {
            return p_scenceModel_id;
        }

        public void setP_scenceModel_id(int p_scenceModel_id) {
            this.p_scenceModel_id = p_scenceModel_id;
        }

        public int getP_sensors_id() {
            return p_sensors_id;
        }

        public void setP_sensors_id(int p_sensors_id) {
            this.p_sensors_id = p_sensors_id;
        }
    }
}
