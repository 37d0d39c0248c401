/*
 * Wraps one DataBean of five int values in a ResultBean subclass; getData returns null until a
 * value is set or mapped.
 */
package com.gardador.wehome.bean;

public class OutInState extends ResultBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * InHomeState and OutHomeState start with a capital letter; under field-based mapping the
         * keys must match that case, and an absent key leaves 0.
         */
        private int InHomeState;
        private int OutHomeState;
        private int homeid;
        private int updateInId;
        /**
         * updateOUtId keeps its mixed case in the field, the getter and the setter alike.
         */
        private int updateOUtId;

        public int getOutHomeState() {
            return OutHomeState;
        }

        /**
         * The parameter differs in case from the field, so the assignment needs no this qualifier.
         */
        public void setOutHomeState(int outHomeState) {
            OutHomeState = outHomeState;
        }

        public int getUpdateOUtId() {
            return updateOUtId;
        }

        public void setUpdateOUtId(int updateOUtId) {
            this.updateOUtId = updateOUtId;
        }

        public int getInHomeState() {
            return InHomeState;
        }

        public void setInHomeState(int inHomeState) {
            InHomeState = inHomeState;
        }

        public int getUpdateInId() {
            return updateInId;
        }

        public void setUpdateInId(int updateInId) {
            this.updateInId = updateInId;
        }

        public int getHomeid() {
            return homeid;
        }

        public void setHomeid(int homeid) {
            this.homeid = homeid;
        }
    }
}
