// Stand-in for the Feibee ZigBee gateway SDK (com.fbee.zllctl.GatewayInfo): what the gateway reports of itself, written from this project's callers.
package com.fbee.zllctl;

import java.io.Serializable;

public class GatewayInfo implements Serializable {
    /** Number of sub-devices joined to the gateway. */
    public int DevSum;
}
