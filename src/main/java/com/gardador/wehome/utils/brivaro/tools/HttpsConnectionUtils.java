package com.gardador.wehome.utils.brivaro.tools;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpsConnectionUtils {

    /** An HTTPS GET connection to url with 15 s connect and read timeouts. */
    public static HttpsURLConnection openConnection(String url) throws IOException {
        HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        return conn;
    }
}
