/*
 * Carries a sleep summary nested as data.attr.attr: an index block with a text FB and a double TS,
 * and a stage block that lists int stages against text times. Every level is read-only here.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class SleepState {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean {
        private AttrBeanX attr;
        public AttrBeanX getAttr() { return attr; }
        public static class AttrBeanX {
            private AttrBean attr;
            public AttrBean getAttr() { return attr; }
            public static class AttrBean {
                private IndexBean index;
                private StageBean stage;
                public IndexBean getIndex() { return index; }
                public StageBean getStage() { return stage; }
                /**
                 * FB and TS keep their names as they stand; TS is a double, so formatting it must
                 * allow for a fraction.
                 */
                public static class IndexBean {
                    private String FB;
                    private double TS;
                    public String getFB() { return FB; }
                    public double getTS() { return TS; }
                }
                /**
                 * stage and time are parallel lists with no size check here, so the stage at index
                 * i matches the time at index i only if the sender keeps them aligned.
                 */
                public static class StageBean {
                    private List<Integer> stage;
                    private List<String> time;
                    public List<Integer> getStage() { return stage; }
                    public List<String> getTime() { return time; }
                }
            }
        }
    }
}
