/*
 * Holds a list of regions, each an int start_ts and end_ts pair; nothing here checks that start
 * precedes end.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class PlaybackIndexList {
    private List<RegionBean> region;
    public List<RegionBean> getRegion() { return region; }
    public static class RegionBean {
        private int end_ts;
        private int start_ts;
        public int getEnd_ts() { return end_ts; }
        public int getStart_ts() { return start_ts; }
    }
}
