// Stand-in for the Uniview NetDEV SDK (com.sdk.NETDEV_CLOUD_DEV_INFO_S): a device the cloud account holds, written from this project's callers.
package com.sdk;

public class NETDEV_CLOUD_DEV_INFO_S {
    public String szDevUserName;
    public String szDevSerialNum;
}
