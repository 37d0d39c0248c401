// Stand-in for the Uniview NetDEV SDK (com.sdk.NETDEV_PREVIEWINFO_S): what to play, written from this project's callers.
package com.sdk;

public class NETDEV_PREVIEWINFO_S {
    public int dwChannelID;
    public int dwLinkMode;
    public int dwStreamIndex;
}
