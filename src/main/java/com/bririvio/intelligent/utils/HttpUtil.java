/*
 * Sends one HTTP request with a JSON or query-string payload and returns the response body as
 * text, or an empty string on failure. For GET the payload is appended to the URL, and for POST it
 * is written as the UTF-8 request body. Only a 200 response is read; any other status, or any
 * exception, yields an empty result.
 */
package com.bririvio.intelligent.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    private static final String TAG = HttpUtil.class.getName();

    public static String httpUrlConnectionForJson(String _url, String _method, String json) {
        StringBuilder sRet = new StringBuilder();
        try {
            // For GET the json argument is used verbatim as the query string, so it must already
            // be in key=value form; an empty or null payload leaves the URL unchanged.
            if ("GET".equalsIgnoreCase(_method) && !TextUtils.isEmpty(json)) {
                _url += "?" + json;
            }
            Log.d(TAG, "wyc: httpUrlConnectionForJson: url: " + _url);
            URL url = new URL(_url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(20 * 1000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Charset", "UTF-8");

            if ("POST".equalsIgnoreCase(_method)) {
                conn.setRequestMethod(_method);
                // A null json on POST throws here, and the catch below turns that into an empty
                // result.
                byte[] requestStringBytes = json.getBytes("UTF-8");
                OutputStream outputStream = conn.getOutputStream();
                outputStream.write(requestStringBytes);
                outputStream.close();
            } else if ("GET".equalsIgnoreCase(_method)) {
                conn.setDoOutput(false);
            }
            int sCode = conn.getResponseCode();
            Log.d(TAG, "wyc: iot: httpUrlConnectionForJson：responseCode = " + sCode);
            // Each line gets a trailing newline, so a non-empty body always ends with one.
            if (HttpURLConnection.HTTP_OK == sCode) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    sRet.append(line).append("\n");
                }
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "wyc: iot: httpUrlConnectionForJson1111：" + e.getMessage());
        }
        return sRet.toString();
    }

}
