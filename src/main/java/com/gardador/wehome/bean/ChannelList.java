/*
 * Reads its entries from "list", each one a ChannelInfo.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class ChannelList {
    private List<ChannelInfo> list;
    public List<ChannelInfo> getList() { return list; }
}
