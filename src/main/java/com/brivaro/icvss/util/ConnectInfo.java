/*
 * Plain holder grouping a connection with a path string and a host string.
 */
package com.brivaro.icvss.util;

import com.brivaro.icvss.socket.Connection;

public class ConnectInfo {

    public Connection session;
    public String path;
    public String host;

    public ConnectInfo() {
    }
}
