/*
 * Carries a live snapshot nested as data.attr.attr with an evt beside it; readings arrive as
 * parallel lists, and the only event field is an int off.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class SleepRealData {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean {
        private AttrBeanX attr;
        public AttrBeanX getAttr() { return attr; }
        public static class AttrBeanX {
            private AttrBean attr;
            private EvtBean evt;
            public AttrBean getAttr() { return attr; }
            public EvtBean getEvt() { return evt; }
            public static class AttrBean {
                /**
                 * dataBr, dataHr and time are separate lists and nothing makes them equal in size,
                 * so pairing them by index needs a size check first: with 10 times and 9 hr
                 * values, get(9) on dataHr throws IndexOutOfBoundsException.
                 */
                private List<Integer> dataBr;
                private List<Integer> dataHr;
                private List<String> time;
                public List<Integer> getDataBr() { return dataBr; }
                public List<Integer> getDataHr() { return dataHr; }
                public List<String> getTime() { return time; }
            }
            public static class EvtBean {
                /**
                 * off is a plain int rather than a boolean and reads 0 when never filled.
                 */
                private int off;
                public int getOff() { return off; }
            }
        }
    }
}
