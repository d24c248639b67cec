/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here the
 * stand-in's PolyvDownloader calls it on the main thread when a queued download actually starts.
 */
package com.easefun.polyvsdk.download.listener;

/**
 * Told when a download leaves the queue and starts running.
 */
public interface IPolyvDownloaderStartListener {

    void onStart();
}
