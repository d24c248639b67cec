package com.brivivo.dmapp.mydatabase;

/**
 * Callbacks of MyHttpRequest.download; override the ones needed. onStart, onProgress and onFailure
 * arrive on the main thread; onDone may arrive on any thread.
 */
public class FileDownloadCallback {

    public void onStart() {
    }

    /**
     * @param progress     percent of the file received, 0 to 100
     * @param networkSpeed bytes per second since the download started
     */
    public void onProgress(int progress, long networkSpeed) {
    }

    /** The file is complete at the target path. */
    public void onDone() {
    }

    /** The download failed; no file was left at the target path. */
    public void onFailure() {
    }
}
