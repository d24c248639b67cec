package com.brivivo.dmapp.polyvsdk;

import android.os.AsyncTask;

import com.easefun.polyvsdk.PolyvSDKUtil;
import com.easefun.polyvsdk.vo.PolyvVideoVO;

import java.io.IOException;

/**
 * Loads a video's info (length, bit rates, file sizes) from the Polyv service off the main thread
 * and hands it to the callback on the main thread; null when it could not be loaded.
 */
public class LoadVideoInfoTask extends AsyncTask<String, Void, PolyvVideoVO> {

    /** Receives the loaded info, or null on failure. */
    public interface LoadVideoInfoListener {
        void onLoaded(PolyvVideoVO videoVO);
    }

    private final LoadVideoInfoListener listener;

    public LoadVideoInfoTask(LoadVideoInfoListener listener) {
        this.listener = listener;
    }

    @Override
    protected PolyvVideoVO doInBackground(String... vids) {
        try {
            return PolyvSDKUtil.loadVideoInfo(vids[0]);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(PolyvVideoVO videoVO) {
        listener.onLoaded(videoVO);
    }
}
