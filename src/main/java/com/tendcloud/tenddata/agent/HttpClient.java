package com.tendcloud.tenddata.agent;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP POST；网络失败时状态码为 600.
 */
final class HttpClient {

    static final class HttpResponse {
        final int statusCode;
        final String message;

        HttpResponse(int statusCode, String message) {
            this.statusCode = statusCode;
            this.message = message;
        }
    }

    static HttpResponse post(Context context, String type, String appKey, String url, String channel, byte[] body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", type);
            conn.setRequestProperty("AppKey", appKey);
            conn.setRequestProperty("Channel", channel);
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[1024];
                for (int n; (n = in.read(buf)) != -1; ) {
                    reply.write(buf, 0, n);
                }
                in.close();
            }
            return new HttpResponse(code, reply.toString("UTF-8"));
        } catch (Exception e) {
            Logger2.error("post failed: " + url, e);
            return new HttpResponse(600, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
