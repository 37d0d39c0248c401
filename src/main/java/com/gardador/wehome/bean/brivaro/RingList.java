/*
 * Serializable bean for a list of rings: a method string, three int values offset, max and limit,
 * and a list of nested RingsBean items, each with two ids, a preview flag, a ring time and a
 * checked state.
 */
package com.gardador.wehome.bean.brivaro;

import java.io.Serializable;
import java.util.List;

public class RingList implements Serializable {
    private String method;
    private int offset;
    private int max;
    private int limit;
    /**
     * Null until setRings runs; the getter hands back this same list, so changes made through it
     * show in this object.
     */
    private List<RingsBean> rings;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public List<RingsBean> getRings() {
        return rings;
    }

    public void setRings(List<RingsBean> rings) {
        this.rings = rings;
    }

    /**
     * Static, so items can be created and serialized without a RingList instance.
     */
    public static class RingsBean implements Serializable {

        private String fid;
        private int has_preview;
        /**
         * A long, so values past the int range fit.
         */
        private long ringtime;
        private String bid;
        /**
         * The only boolean in the item, read through isChecked; it starts false for any new item.
         */
        private boolean checked;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public int getHas_preview() {
            return has_preview;
        }

        public void setHas_preview(int has_preview) {
            this.has_preview = has_preview;
        }

        public long getRingtime() {
            return ringtime;
        }

        public void setRingtime(long ringtime) {
            this.ringtime = ringtime;
        }

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
