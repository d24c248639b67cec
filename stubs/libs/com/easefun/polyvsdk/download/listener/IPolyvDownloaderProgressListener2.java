/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here the
 * stand-in's PolyvDownloader reports to it on the main thread.
 */
package com.easefun.polyvsdk.download.listener;

import androidx.annotation.NonNull;

import com.easefun.polyvsdk.PolyvDownloaderErrorReason;

/**
 * Progress of one download: bytes so far and in total, success with the bit rate, or failure.
 */
public interface IPolyvDownloaderProgressListener2 {

    void onDownload(long current, long total);

    void onDownloadSuccess(int bitrate);

    void onDownloadFail(@NonNull PolyvDownloaderErrorReason reason);
}
