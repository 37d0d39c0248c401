/*
 * OkHttp resolver that returns the system's addresses for a host with IPv4 entries ahead of IPv6
 * ones, so connections try IPv4 first.
 */
package com.gardador.wehome.utils;

import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class IPv4FirstDns implements Dns {


    @Override
    public List<InetAddress> lookup(final String hostname) throws UnknownHostException {
        // Empty hostnames are rejected too, not only null ones.
        if (TextUtils.isEmpty(hostname)) {
            throw new UnknownHostException("hostname == null");
        }

        try {
            final List<InetAddress> mutedInet4sAddressList = new ArrayList<>();
            // Each IPv4 address is inserted at index 0, so IPv4 entries end up reversed among
            // themselves while IPv6 keep their order: [v6a, v4a, v4b] becomes [v4b, v4a, v6a].
            for (final InetAddress address : InetAddress.getAllByName(hostname)) {
                // IPv4地址排在前面
                if (address instanceof Inet4Address) {
                    mutedInet4sAddressList.add(0, address);
                } else {
                    mutedInet4sAddressList.add(address);
                }
            }

            return mutedInet4sAddressList;
        } catch (final NullPointerException e) {
            final UnknownHostException unknownHostException = new UnknownHostException("Broken system behavior");
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}
