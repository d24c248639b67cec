/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. Here it keeps one
 * PolyvDownloader per (vid, bit rate) and a download queue: at most MAX_RUNNING downloads run at
 * a time, the others wait in the order they were started and run when a running one ends
 * (success, failure or stop).
 */
package com.easefun.polyvsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Registry of the downloaders and their queue. All state is guarded by this class's lock.
 */
public class PolyvDownloaderManager {

    private static final int MAX_RUNNING = 1;

    private static final Map<String, PolyvDownloader> downloaders = new HashMap<>();
    private static final List<PolyvDownloader> running = new ArrayList<>();
    private static final LinkedList<PolyvDownloader> waiting = new LinkedList<>();

    private static String key(String vid, int bitrate) {
        return vid + "_" + bitrate;
    }

    /** The downloader of this video and bit rate; the same instance on every call. */
    public static synchronized PolyvDownloader getPolyvDownloader(String vid, int bitrate) {
        PolyvDownloader downloader = downloaders.get(key(vid, bitrate));
        if (downloader == null) {
            downloader = new PolyvDownloader(vid, bitrate);
            downloaders.put(key(vid, bitrate), downloader);
        }
        return downloader;
    }

    /** True while the download was started but waits in the queue (not running). */
    public static synchronized boolean isWaitingDownload(String vid, int bitrate) {
        PolyvDownloader downloader = downloaders.get(key(vid, bitrate));
        return downloader != null && waiting.contains(downloader);
    }

    /**
     * Stops the download, takes it out of the registry and returns it (a fresh one if none was
     * registered), so that the caller can delete its files.
     */
    public static synchronized PolyvDownloader clearPolyvDownload(String vid, int bitrate) {
        PolyvDownloader downloader = downloaders.remove(key(vid, bitrate));
        if (downloader == null) {
            return new PolyvDownloader(vid, bitrate);
        }
        downloader.stop();
        return downloader;
    }

    /** Runs the download now if a slot is free, otherwise queues it. Nothing if already there. */
    static synchronized void enqueue(PolyvDownloader downloader) {
        if (running.contains(downloader) || waiting.contains(downloader)) {
            return;
        }
        if (running.size() < MAX_RUNNING) {
            running.add(downloader);
            downloader.begin();
        } else {
            waiting.add(downloader);
        }
    }

    /** Takes the download out of the queue or out of the running ones, and starts the next waiting one. */
    static synchronized void remove(PolyvDownloader downloader) {
        waiting.remove(downloader);
        if (running.remove(downloader)) {
            while (running.size() < MAX_RUNNING && !waiting.isEmpty()) {
                PolyvDownloader next = waiting.removeFirst();
                running.add(next);
                next.begin();
            }
        }
    }
}
