/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here it holds the
 * info the backend stand-in's Polyv service gives for a video:
 * {"vid","title","duration" (seconds),"dfNum","fileSize":[bytes per bit rate 1..dfNum]}.
 */
package com.easefun.polyvsdk.vo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video's info: id, length, number of bit rates and file size per bit rate.
 */
public class PolyvVideoVO {

    private final String vid;
    private final String title;
    private final int duration;
    private final int dfNum;
    private final long[] fileSize;

    /**
     * Reads the info from the service's JSON text. Added so that the SDK stand-in's loader and
     * player (other packages) can build it.
     */
    public PolyvVideoVO(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        vid = object.getString("vid");
        title = object.optString("title");
        duration = object.getInt("duration");
        JSONArray sizes = object.optJSONArray("fileSize");
        fileSize = new long[sizes == null ? 0 : sizes.length()];
        for (int i = 0; i < fileSize.length; i++) {
            fileSize[i] = sizes.getLong(i);
        }
        dfNum = object.optInt("dfNum", fileSize.length);
    }

    public String getVid() {
        return vid;
    }

    /** Length in whole seconds, as text (the app stores it and parses it as a number). */
    public String getDuration() {
        return String.valueOf(duration);
    }

    public int getDfNum() {
        return dfNum;
    }

    /** Size in bytes of the file of bit rate 1..dfNum; 0 for another bit rate. */
    public long getFileSize(int bitrate) {
        return bitrate >= 1 && bitrate <= fileSize.length ? fileSize[bitrate - 1] : 0;
    }

    /**
     * Size in bytes of the file the downloader fetches for that bit rate. The stand-in has one
     * video type (mp4), so it is the same as getFileSize.
     */
    public long getFileSizeMatchVideoType(int bitrate) {
        return getFileSize(bitrate);
    }
}
