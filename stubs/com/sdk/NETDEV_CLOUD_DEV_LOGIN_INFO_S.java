// Stand-in for the Uniview NetDEV SDK (com.sdk.NETDEV_CLOUD_DEV_LOGIN_INFO_S): how to log in to a cloud device, written from this project's callers.
package com.sdk;

public class NETDEV_CLOUD_DEV_LOGIN_INFO_S {
    public String szDeviceName;
    public int dwT2UTimeout;
    public int dwConnectMode;
    public int dwLoginProto;
}
