/*
 * Carries breathing-rate and heart-rate readings as two separate lists under data, each entry
 * pairing an int reading with a long time.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class SleepBrHr {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean {
        /**
         * The two lists are independent: nothing here makes dataBr and dataHr the same length or
         * aligns their times, so code merging them must match entries itself.
         */
        private List<DataBrBean> dataBr;
        private List<DataHrBean> dataHr;
        public List<DataBrBean> getDataBr() { return dataBr; }
        public List<DataHrBean> getDataHr() { return dataHr; }
        public static class DataBrBean {
            private int br;
            private long time;
            public int getBr() { return br; }
            public long getTime() { return time; }
        }
        public static class DataHrBean {
            private int hr;
            private long time;
            public int getHr() { return hr; }
            public long getTime() { return time; }
        }
    }
}
