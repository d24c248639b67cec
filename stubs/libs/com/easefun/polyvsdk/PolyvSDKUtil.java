/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here it formats
 * exception traces and reads a video's info from the backend stand-in's Polyv service
 * (GET <server>polyv/video/{vid}, server = system property "dmapp.server").
 */
package com.easefun.polyvsdk;

import com.easefun.polyvsdk.vo.PolyvVideoVO;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Static helpers of the SDK stand-in.
 */
public class PolyvSDKUtil {

    static final int TIMEOUT_MS = 10000;

    /**
     * The exception's text, its stack frames and its causes. maxFrames limits the frames listed per
     * throwable; a negative value lists them all.
     */
    public static String getExceptionFullMessage(Throwable e, int maxFrames) {
        StringBuilder text = new StringBuilder();
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t != e) {
                text.append("Caused by: ");
            }
            text.append(t).append('\n');
            StackTraceElement[] frames = t.getStackTrace();
            int count = maxFrames < 0 ? frames.length : Math.min(maxFrames, frames.length);
            for (int i = 0; i < count; i++) {
                text.append("\tat ").append(frames[i]).append('\n');
            }
            if (t.getCause() == t) {
                break;
            }
        }
        return text.toString();
    }

    /**
     * Loads the video's info from the backend stand-in, on the calling thread (not the main one).
     * Added for the app's LoadVideoInfoTask and the player: returns null when the service does not
     * know the vid (404) and throws IOException when it cannot be reached or answers otherwise.
     */
    public static PolyvVideoVO loadVideoInfo(String vid) throws IOException {
        String json = httpGetText(server() + "polyv/video/" + vid);
        if (json == null) {
            return null;
        }
        try {
            return new PolyvVideoVO(json);
        } catch (JSONException e) {
            throw new IOException("bad video info for " + vid, e);
        }
    }

    /** Base address of the backend stand-in, read on each use. */
    static String server() {
        return System.getProperty("dmapp.server", "http://127.0.0.1:8765/");
    }

    /** GETs a text answer; null on 404, IOException on any other failure. */
    static String httpGetText(String address) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        try {
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                return null;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + address);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } catch (FileNotFoundException e) {
                return null;
            }
        } finally {
            conn.disconnect();
        }
    }
}
