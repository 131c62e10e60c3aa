/*
 * Opens HTTPS connections with 15-second connect and read timeouts; the caller sends, reads and
 * disconnects.
 */
package com.brivaro.icvss.utils;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 分发服务器与令牌服务器的 HTTPS 连接。
 */
public class HttpUtils {
    /**
     * Milliseconds, as URLConnection expects: 15 * 1000 = 15000.
     */
    private static final int TIMEOUT = 15 * 1000;

    public static HttpsURLConnection openGetConnection(String url) throws IOException {
        // The cast throws ClassCastException for a URL that is not https, since only HTTPS URLs
        // yield an HttpsURLConnection.
        HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestMethod("GET");
        return conn;
    }

    public static HttpsURLConnection openPostConnection(String url) throws IOException {
        HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestMethod("POST");
        // Lets the caller write the JSON body through getOutputStream.
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        return conn;
    }
}
