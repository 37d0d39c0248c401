package com.gardador.wehome.bean;

import java.util.List;

/**
 * Lists the available strategies, each with an id, an int location and a name, next to a single
 * openingId.
 */
public class StrategyList {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean {
        /**
         * openingId sits apart from the list; nothing here checks that it matches any
         * AllStrategyBean id, and it reads 0 when unset.
         */
        private int openingId;
        private List<AllStrategyBean> allStrategy;
        public int getOpeningId() { return openingId; }
        public List<AllStrategyBean> getAllStrategy() { return allStrategy; }
        public static class AllStrategyBean {
            private int id;
            private int location;
            private String name;
            public int getId() { return id; }
            public int getLocation() { return location; }
            public String getName() { return name; }
        }
    }
}
