/*
 * Sends one JSON POST per call and returns the raw response body. init copies the default
 * SSLContext's socket factory once, and post sets it on HTTPS connections. Before init, or if init
 * failed, HTTPS connections keep their own default factory.
 */
package com.getui.gs.ias.net.http;

import com.getui.gs.ias.e.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Posts JSON over HTTP(S). init() takes the device's TLS setup (the certificates it trusts) once;
 * post() uses it for every HTTPS request.
 */
public class HttpClient {

    /**
     * Written only inside the synchronized init; null until init succeeds.
     */
    private static SSLSocketFactory socketFactory;

    public static synchronized void init() {
        if (socketFactory == null) {
            try {
                socketFactory = SSLContext.getDefault().getSocketFactory();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    /**
     * The response body of a 2xx answer, or null for any other answer or a failure.
     */
    public static byte[] post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection instanceof HttpsURLConnection && socketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
            }
            // Connecting and reading each wait at most 15 seconds; a timeout lands in the catch
            // and gives null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            // The body is sent as UTF-8 bytes, and closing the stream finishes it before the
            // response code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Only 200 to 299 count: 204 reads an empty body and returns an empty array, while 304
            // or 500 is logged and gives null.
            if (code < 200 || code >= 300) {
                Logger.info("http post " + url + " answered " + code);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toByteArray();
            }
        } catch (Exception e) {
            Logger.error(e);
            return null;
        } finally {
            // Runs on every path, including the early null return.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
