/*
 * Creates an HttpURLConnection for a URL resolved through HttpUtils.resolve, with fixed timeouts.
 */
package com.gardador.wehome.utils.brivaro.tools;

import com.gardador.wehome.utils.HttpUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpsConnectionUtils {

    /** A GET connection to url (after the server setting, HttpUtils.resolve) with 15 s connect and read timeouts. */
    public static HttpURLConnection openConnection(String url) throws IOException {
        // Nothing is sent yet: the request goes out when the caller reads the response, and GET is
        // the connection's default method.
        HttpURLConnection conn = (HttpURLConnection) new URL(HttpUtils.resolve(url)).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        return conn;
    }
}
