/*
 * Response carrying a list of ModelSensorBean entries on top of the fields in ResultBean. Each
 * entry ties a scene model id to a sensor id, holds the full SensorsBean, and adds a status, a
 * repeat-day string, a time string and a creation value.
 */
package com.gardador.wehome.bean;

import java.io.Serializable;
import java.util.List;

public class ChangeModel extends ResultBean{

    private List<ModelSensorBean> data;

    public List<ModelSensorBean> getData() {
        return data;
    }

    public void setData(List<ModelSensorBean> data) {
        this.data = data;
    }

    /**
     * Serializable, so an entry can be passed whole, for example in an Intent extra, together with
     * its nested SensorsBean.
     */
    public static class ModelSensorBean implements Serializable{

        private int id;
        private int msg_status;
        /**
         * Both repeatday and time are kept as raw strings; no format is parsed or checked here.
         */
        private String repeatday;
        private String time;
        private long establish;
        private int p_scenceModel_id;
        private int p_sensors_id;
        /**
         * The full sensor object, alongside its bare id in p_sensors_id. The two are not checked
         * against each other.
         */
        private SensorsBean psensors;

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

        public SensorsBean getPsensors() {
            return psensors;
        }

        public void setPsensors(SensorsBean psensors) {
            this.psensors = psensors;
        }

    }
}
