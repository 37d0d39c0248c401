// Stand-in for the Uniview NetDEV SDK (com.sdk.NETDEV_VIDEO_CHL_DETAIL_INFO_S): one video channel, written from this project's callers.
package com.sdk;

public class NETDEV_VIDEO_CHL_DETAIL_INFO_S {
    public int dwChannelID;
}
