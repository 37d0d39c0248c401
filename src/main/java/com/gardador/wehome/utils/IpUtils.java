/*
 * Formats a 32-bit IPv4 address whose first octet sits in the low byte as dotted text.
 */
package com.gardador.wehome.utils;

public class IpUtils {

    /**
     * An IPv4 address as Android's WifiInfo/DhcpInfo give it (first octet in the low byte), e.g.
     * 0x0104A8C0 gives "192.168.4.1".
     */
    public static String intToIp(int ip) {
        // The unsigned shift keeps the top octet between 0 and 255 even when the int is negative.
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
    }
}
