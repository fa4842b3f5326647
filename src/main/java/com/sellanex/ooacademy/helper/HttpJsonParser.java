/*
 * Sends one HTTP request and turns the whole reply body into a JSONObject. makeHttpRequest has
 * encode build a URL-encoded query from the map, then either appends it to the URL or writes it as
 * a form body, reads the reply fully into memory as UTF-8 and parses it. Timeouts, error statuses,
 * unreachable hosts and replies that are not one JSON object all end in the catch, are logged with
 * the URL and give null. The connection is disconnected on every path.
 */
package com.sellanex.ooacademy.helper;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP request whose reply is one JSON object. Call it off the main thread. The
 * parameters go as form fields (POST) or as the query (GET); a null map sends none and a null
 * value is sent empty. Any failure gives null.
 */
public class HttpJsonParser {
    private static final String TAG = "HttpJsonParser";

    public JSONObject makeHttpRequest(String url, String method, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            String query = encode(params);
            // Any method but POST, in any letter case, is sent as GET with its parameters in the
            // URL.
            boolean post = "POST".equalsIgnoreCase(method);
            if (!post && query.length() > 0) {
                // For example "a.php?x=1" with query "id=7" becomes "a.php?x=1&id=7", while
                // "a.php" becomes "a.php?id=7".
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(post ? "POST" : "GET");
            if (post) {
                byte[] body = query.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The body length is known in advance, so it is streamed with a fixed
                // Content-Length instead of being buffered first.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            // Reading the reply is what sends the request; an HTTP error status throws here as an
            // IOException.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(reply.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Request to " + url + " failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                // For example {"id": null} sends "id=", and URLEncoder turns a space into "+".
                String value = param.getValue() == null ? "" : param.getValue();
                query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        return query.toString();
    }
}
