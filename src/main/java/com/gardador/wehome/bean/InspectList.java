/*
 * Holds a list of inspection entries, each with a name, an establish timestamp as a long, an int
 * id and a web URL string, read and written only through accessors.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class InspectList extends ResultBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String eName;
        /**
         * A raw long, unlike InfraredRule, where establish is a Date. A missing value reads as 0.
         */
        private long establish;
        private int osiId;
        private String webUrl;

        public String getEName() {
            return eName;
        }

        public void setEName(String eName) {
            this.eName = eName;
        }

        public long getEstablish() {
            return establish;
        }

        public void setEstablish(long establish) {
            this.establish = establish;
        }

        public int getOsiId() {
            return osiId;
        }

        public void setOsiId(int osiId) {
            this.osiId = osiId;
        }

        /**
         * This pair and getEName/setEName both read and write the same eName field, so a value set
         * through either pair is visible through the other.
         */
        public String geteName() {
            return eName;
        }

        public void seteName(String eName) {
            this.eName = eName;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }
    }
}
