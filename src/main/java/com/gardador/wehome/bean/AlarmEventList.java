/*
 * Unlike most replies here, its entries sit under "list" rather than "data", and each carries only
 * chan_id.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class AlarmEventList {
    private List<ListBean> list;
    public List<ListBean> getList() { return list; }
    public static class ListBean {
        private String chan_id;
        public String getChan_id() { return chan_id; }
    }
}
