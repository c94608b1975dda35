/*
 * Sends one GET or POST to baseUrl plus path, with JSON, bearer-token, agent and language headers,
 * and keeps the status code and body text for the caller to read afterwards. Each request call
 * first resets both results, then fills them from the response. The token is held in a static
 * field, so building any instance replaces the token that every later request uses.
 */
package com.dalsarex.ADAMAClima.helper;

import android.content.Context;
import android.util.Log;

import com.dalsarex.ADAMAClima.common.Common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A blocking call to the station data API, with the headers the OkHttp calls send. Run it off the
 * main thread. A failed connection leaves the response code at -1.
 */
public class ServerRequest {
    /** The bearer token of the last request made, which the OkHttp calls send too. */
    public static String token = "";

    private final String url;
    private int responseCode = -1;
    private String responseContent = "";

    public ServerRequest(Context context, String baseUrl, String path, String token) {
        this.url = baseUrl + path;
        // Overwrites the shared static token, so the last instance built decides the header for
        // all requests.
        ServerRequest.token = token;
    }

    public void makeGetRequest() {
        request("GET", null);
    }

    public void makePostRequest(String json) {
        request("POST", json);
    }

    private void request(String method, String body) {
        // Reset first, so a reused instance never shows an older response after a failure.
        responseCode = -1;
        responseContent = "";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Authorization", "Bearer " + token);
            connection.setRequestProperty("UserProfile-Agent", "Android-FieldClimate-v" + android.os.Build.VERSION.RELEASE);
            connection.setRequestProperty("Accept-Language", Common.getUserLanguage());
            if (body != null) {
                connection.setDoOutput(true);
                // try-with-resources closes the body stream before the status is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            responseCode = connection.getResponseCode();
            // Codes of 400 and above come from the error stream, which may be null; then the
            // content stays an empty string.
            InputStream in = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Reads until read returns 0 or less; -1 marks the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    content.write(buffer, 0, n);
                }
                in.close();
                responseContent = content.toString("UTF-8");
            }
            connection.disconnect();
        } catch (IOException e) {
            // An IOException thrown after the status was read keeps that status; one thrown before
            // leaves -1 and empty content.
            Log.e(Common.TAG, "Request to " + url + " failed: " + e.getMessage());
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseContent() {
        return responseContent;
    }
}
